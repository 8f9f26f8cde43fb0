/*
 * Looks up resource IDs by name and type in the host application's own package, as held by FYAPP.
 */
package com.brivania.core.utils;

import android.app.Application;

import com.brivania.core.base.FYAPP;

/**
 * 按名字取应用包内的资源ID，找不到时为0
 */
public class FYResUtils {

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        Application app = FYAPP.getInstance().getApplication();
        // Needs FYAPP to hold the Application; before init this call fails on null.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
