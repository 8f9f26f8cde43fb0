/*
 * Registers the application with ApplicationManager as soon as a base context is attached, then
 * keeps the application context in the static field c and initialises ChannelsHelper.
 */
package com.talvotra.iceworld;

import android.app.Application;
import android.content.Context;

import com.talvotra.iceworld.channel.ChannelsHelper;

public class CmgameApplication extends Application {
    public static Context c= null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        com.brivania.core.base.ApplicationManager.getInstance().init(this);
    }

    @Override
    public void onCreate() {
        c=getApplicationContext();
        super.onCreate();
        ChannelsHelper.initWithApplication(this);
    }


}
