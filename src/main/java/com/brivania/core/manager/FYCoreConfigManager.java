/*
 * Loads the game identity settings from the manifest meta-data into public fields. It also
 * supplies the two static helpers that FYCUrlService uses to read meta-data. A missing package,
 * missing meta-data or missing key all come out as null rather than as an exception.
 */
package com.brivania.core.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 游戏配置：从AndroidManifest.xml的meta-data中读取
 */
public class FYCoreConfigManager {

    private static FYCoreConfigManager instance;

    /**
     * Null until init runs; each init call overwrites all three.
     */
    public String FY_GAME_APPID;
    public String FY_GAME_CHANNELID;
    public String FY_GAME_APPKEY;

    private FYCoreConfigManager() {
    }

    public static FYCoreConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCoreConfigManager();
        }
        return instance;
    }

    /**
     * 读取meta-data中的同名配置，没有配置的为null。由ApplicationManager.init调用。
     */
    public void init(Context context) {
        Bundle metaData = getMetaData(context);
        FY_GAME_APPID = getMetaValue(metaData, "FY_GAME_APPID");
        FY_GAME_CHANNELID = getMetaValue(metaData, "FY_GAME_CHANNELID");
        FY_GAME_APPKEY = getMetaValue(metaData, "FY_GAME_APPKEY");
    }

    /**
     * 应用的meta-data，没有时为null
     */
    static Bundle getMetaData(Context context) {
        try {
            // metaData itself is null when the manifest declares no meta-data, and getMetaValue
            // accepts that.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives null, which callers pass straight on to
            // getMetaValue.
            return null;
        }
    }

    /**
     * meta-data的值转成文本：数字形式的android:value读出来是Integer，所以用String.valueOf；没有时为null
     */
    static String getMetaValue(Bundle metaData, String name) {
        if (metaData == null) {
            return null;
        }
        Object value = metaData.get(name);
        // For example, android:value="10001" arrives as Integer 10001 and is returned as "10001";
        // a boolean true comes back as "true".
        return value == null ? null : String.valueOf(value);
    }
}
