// Stand-in for the Cocos2d-x engine's Java side: the game surface. Here a plain view in one solid
// colour; events queued for the engine's GL thread run at once on the calling thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
	private static volatile Cocos2dxGLSurfaceView sInstance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0, 80, 40));
		setFocusable(true);
		setFocusableInTouchMode(true);
		sInstance = this;
	}

	/** The surface created last, or null before any. */
	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	public void queueEvent(Runnable event) {
		event.run();
	}
}
