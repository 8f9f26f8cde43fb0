/*
 * Shows an ad filling a dialog styled with R.style.dialog: onCreate calls showAd, which builds the
 * ad view with fill-parent layout params, displays it if the SDK reports it ready, and attaches it
 * as content.
 */
package com.talvotra.iceworld;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.immob.sdk.ImmobView;

public final class ImmobAdDialog extends Dialog {
	Context context;
	public ImmobView adView = null;
	public ImmobAdDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public final void showAd() {
		// Each call creates a new view and replaces adView, so calling showAd again adds a further
		// content view.
		adView = new ImmobView(context, "YOUR_IMMOB_AD_ID");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		adView.setLayoutParams(params);
		if (adView.isAdReady()) {
			adView.display();
		}
		addContentView(adView, params);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showAd();
	}
}
