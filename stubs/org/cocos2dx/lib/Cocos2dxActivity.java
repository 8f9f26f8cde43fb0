// Stand-in for the Cocos2d-x engine's Java side: the activity that hosts the game surface.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxGLSurfaceView surface = new Cocos2dxGLSurfaceView(this);
		setContentView(surface);
	}
}
