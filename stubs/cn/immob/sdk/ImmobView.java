// Stand-in for the ad SDK's ad view: shows a plain placeholder marked "Ad" instead of an ad.
package cn.immob.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ImmobView extends TextView {
	/** The placeholder is the same for every ad unit, so adUnitId is not used. */
	public ImmobView(Context context, String adUnitId) {
		super(context);
	}

	/** The placeholder needs nothing loaded, so it is ready as soon as the view exists. */
	public boolean isAdReady() {
		return true;
	}

	public void display() {
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}
}
