/*
 * Writes string values into the SDK's private shared preferences file, which FYDeviceInfo shares,
 * through a handle fetched once per instance.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.FYAPP;

/**
 * SDK本地存储（SharedPreferences 文件 "fy_sdk"）
 */
public class FYStorageUtils {

    /**
     * SDK的SharedPreferences文件名，FYDeviceInfo也用它
     */
    static final String PREFS_NAME = "fy_sdk";

    private final SharedPreferences mPrefs;

    /**
     * 使用FYAPP持有的Application，所以要在ApplicationManager.init之后创建
     */
    public FYStorageUtils() {
        mPrefs = FYAPP.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        // apply saves asynchronously and returns at once; a later read in this process already
        // sees the new value.
        mPrefs.edit().putString(key, value).apply();
    }
}
