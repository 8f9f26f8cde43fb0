/*
 * Gives a per-install device ID that is generated once, persisted in the SDK's shared preferences,
 * then served from a static cache.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.FYAPP;

/**
 * 设备信息
 */
public class FYDeviceInfo {

    private static final String KEY_DEVICE_UUID = "FY_DEVICE_UUID";

    /**
     * Process-wide cache; once set, it is returned without touching the preferences.
     */
    private static String sDeviceUUID;

    /**
     * 设备唯一ID：第一次生成一个UUID并保存在SDK的SharedPreferences中，之后一直返回同一个值
     */
    public static synchronized String getDeviceUUID() {
        // synchronized makes concurrent first calls agree on one ID instead of each writing its
        // own.
        if (sDeviceUUID == null) {
            SharedPreferences prefs = FYAPP.getInstance().getApplication()
                    .getSharedPreferences(FYStorageUtils.PREFS_NAME, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_DEVICE_UUID, null);
            // A stored empty string counts as missing and is replaced.
            if (FYStringUtils.isEmpty(id)) {
                id = FYStringUtils.getRandomUUID();
                // apply writes asynchronously, but the cache already holds the value, so this
                // process sees the same ID before the write finishes.
                prefs.edit().putString(KEY_DEVICE_UUID, id).apply();
            }
            sDeviceUUID = id;
        }
        return sDeviceUUID;
    }
}
