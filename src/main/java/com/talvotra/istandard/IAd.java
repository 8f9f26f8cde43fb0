package com.talvotra.istandard;

import android.app.Activity;

import java.util.Map;

/**
 * Contract for a channel's ad helper, initialised with the same config and callback as ICommon.
 */
public interface IAd {

    boolean checkAd(String position);

    void extraCallback();

    void initAd(Activity activity, Map<String, String> params, ChannelCallback callback, boolean isDebug);

    void playAd(String position);
}
