/*
 * Handles interstitial ad callbacks for the "right_pos" placement. Clicks, shows and closes are
 * reported through AdHelper.sendEvent. On dismissal it loads the next ad into the shared static
 * AdHelper.mDomoAd and restores full-screen mode on CarrotFantasy.instance's window.
 */
package com.talvotra.iceworld;

import android.os.Build;
import android.view.View;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

final class RightAdListener implements DomobInterstitialAdListener {

	@Override
	public final void onInterstitialAdClicked(DomobInterstitialAd inter) {
		AdHelper.sendEvent(AdHelper.DM_AD_CLICK, "right_pos");
	}

	@Override
	public final void onInterstitialAdDismiss() {
		// Queues the next interstitial as soon as this one closes, so a later show has one ready.
		AdHelper.mDomoAd.loadInterstitialAd();
		AdHelper.sendEvent(AdHelper.DM_AD_CLOSE, "right_pos");
		// The flags re-hide the system bars, which dismissal can leave visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			CarrotFantasy.instance.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Load failures are ignored, so nothing here retries a failed load.
	 */
	@Override
	public final void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode) {}

	@Override
	public final void onInterstitialAdLeaveApplication() {}

	@Override
	public final void onInterstitialAdPresent() {
		AdHelper.sendEvent(AdHelper.DM_AD_SHOW, "right_pos");
	}

	@Override
	public final void onInterstitialAdReady() {}

	@Override
	public final void onLandingPageClose() {}

	@Override
	public final void onLandingPageOpen() {}

}
