/*
 * Implements the ad interface with methods that do nothing: checkAd reports false for every
 * position, while the init, play, load and callback methods return at once. Callers reach it
 * through one lazily created shared instance.
 */
package com.talvotra.channel;

import android.app.Activity;

import com.talvotra.istandard.ChannelBase;
import com.talvotra.istandard.ChannelCallback;
import com.talvotra.istandard.IAd;

import java.util.Map;

public class ChannelAdHelper extends ChannelBase implements IAd {
    private static ChannelAdHelper mInstance;

    private ChannelAdHelper() {
    }

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static ChannelAdHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelAdHelper();
        }

        return mInstance;
    }

    private void loadAd() {

    }

    @Override
    public boolean checkAd(String position) {
        return false;
    }

    @Override
    public void extraCallback() {

    }

    @Override
    public void initAd(Activity activity, Map<String, String> params, ChannelCallback callback, boolean isDebug) {

    }


    @Override
    public void playAd(String position) {

    }
}
