/*
 * Starts the SDK from one call: it stores the Application, loads the game settings from the
 * manifest meta-data, then starts the server configuration, each through its own lazily created
 * singleton.
 */
package com.brivania.core.base;

import android.app.Application;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;

/**
 * SDK初始化入口
 */
public class ApplicationManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ApplicationManager instance;

    private ApplicationManager() {
    }

    public static ApplicationManager getInstance() {
        if (instance == null) {
            instance = new ApplicationManager();
        }
        return instance;
    }

    /**
     * 保存Application、读取游戏配置，然后开始服务器配置（第一次会发出时间请求）。
     * 可以在attachBaseContext中调用，此时base context已经可用。
     */
    public void init(Application application) {
        // Must come first, because the URL and storage helpers fetch the Application from FYAPP
        // and get null until this runs.
        FYAPP.getInstance().init(application);
        FYCoreConfigManager.getInstance().init(application);
        // Runs last, once the Application and game settings are in place.
        FYServerConfigManager.getInstance().doInit();
    }
}
