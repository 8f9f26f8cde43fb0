/*
 * Contract that each channel implements: setup from an Activity or an Application, login, payment,
 * exit with its own callback, and hooks that pass on lifecycle names, extra data, activity results
 * and new intents.
 */
package com.talvotra.istandard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

public interface ICommon {

    void initWithActivity(Activity activity, Map<String, String> map, ChannelCallback callback, boolean isDebug);

    void initWithApplication(Application application);

    void login();

    void pay(int money, String itemName, String description, String extraInfo);

    void exit(ChannelCallback callback);

    void lifeCycle(String lifeCycle);

    void extraCallback(String extra);

    void activityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
