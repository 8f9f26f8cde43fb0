package com.talvotra.iceworld;

import android.os.Build;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

final class LeftAdListener implements DomobInterstitialAdListener {

	@Override
	public final void onInterstitialAdClicked(DomobInterstitialAd inter) {
		AdHelper.sendEvent(AdHelper.DM_AD_CLICK, "left_pos");
	}

	@Override
	public final void onInterstitialAdDismiss() {
		AdHelper.mDomoAd.loadInterstitialAd();
		AdHelper.sendEvent(AdHelper.DM_AD_CLOSE, "left_pos");
		if (Integer.valueOf(Build.VERSION.SDK_INT) >= 11) {
			CarrotFantasy.instance.getWindow().getDecorView().setSystemUiVisibility(5894);
		}
	}

	@Override
	public final void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode) {}

	@Override
	public final void onInterstitialAdLeaveApplication() {}

	@Override
	public final void onInterstitialAdPresent() {
		AdHelper.sendEvent(AdHelper.DM_AD_SHOW, "left_pos");
	}

	@Override
	public final void onInterstitialAdReady() {}

	@Override
	public final void onLandingPageClose() {}

	@Override
	public final void onLandingPageOpen() {}

}
