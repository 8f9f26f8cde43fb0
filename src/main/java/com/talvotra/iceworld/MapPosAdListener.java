/*
 * Follows the main_pos listener's pattern for the ad tagged map_pos: each show, click and close
 * goes to AdHelper.sendEvent. A dismissal reloads the interstitial and returns the window to
 * immersive full screen.
 */
package com.talvotra.iceworld;

import android.os.Build;
import android.view.View;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

final class MapPosAdListener implements DomobInterstitialAdListener{

	@Override
	public void onInterstitialAdClicked(DomobInterstitialAd arg0) {
		AdHelper.sendEvent(AdHelper.DM_AD_CLICK, "map_pos");
		
	}

	@Override
	public void onInterstitialAdDismiss() {
		// The reload happens only on dismissal, not on failure, so an ad that fails to load is not
		// requested again by this listener.
		AdHelper.mDomoAd.loadInterstitialAd();// 继续加载插播广告
		AdHelper.sendEvent(AdHelper.DM_AD_CLOSE, "map_pos");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			CarrotFantasy.instance.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		
	}

	@Override
	public void onInterstitialAdFailed(DomobAdManager.ErrorCode arg0) {
		
		
	}

	@Override
	public void onInterstitialAdLeaveApplication() {
		
		
	}

	@Override
	public void onInterstitialAdPresent() {
		AdHelper.sendEvent(AdHelper.DM_AD_SHOW, "map_pos");
		
	}

	@Override
	public void onInterstitialAdReady() {
		
		
	}

	@Override
	public void onLandingPageClose() {
		
		
	}

	@Override
	public void onLandingPageOpen() {
		
	}

}
