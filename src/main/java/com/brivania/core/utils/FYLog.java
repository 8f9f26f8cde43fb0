/*
 * Sends debug and info messages to logcat under a single tag, so all SDK output can be filtered
 * together.
 */
package com.brivania.core.utils;

import android.util.Log;

/**
 * SDK日志，统一使用标签 "FYSDK"
 */
public class FYLog {

    private static final String TAG = "FYSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
