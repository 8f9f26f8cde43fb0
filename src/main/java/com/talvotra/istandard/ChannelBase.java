/*
 * Base for channel implementations: init stores the activity, callback and debug switch for
 * subclasses, and printLog writes to Logcat only when that switch is on.
 */
package com.talvotra.istandard;

import android.app.Activity;
import android.util.Log;

public abstract class ChannelBase {

    protected boolean isDebuggable = false;

    protected final String TAG = "ChannelBase";

    protected Activity mActivity;

    protected ChannelCallback mCallback;

    protected void init(Activity activity, ChannelCallback callback, boolean isDebug) {
        mActivity = activity;
        mCallback = callback;
        isDebuggable = isDebug;
    }

    /**
     * The tag is always "ChannelBase".
     */
    protected void printLog(String msg) {
        if (isDebuggable) {
            Log.d(TAG, msg);
        }
    }
}
