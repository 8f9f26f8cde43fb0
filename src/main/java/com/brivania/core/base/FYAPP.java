/*
 * Keeps the Application handed to init and tracks the most recently resumed Activity through a
 * lifecycle callback registered on it. The resume callback overwrites the recorded Activity. The
 * destroy callback clears it only when the destroyed Activity is that same one, so getTopActivity
 * can return an Activity that is paused or stopped. Both values stay null until
 * ApplicationManager.init calls init.
 */
package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 持有Application，并记录最上层（最后resume）的Activity
 */
public class FYAPP {

    private static FYAPP instance;

    private Application mApplication;
    private Activity mTopActivity;

    private FYAPP() {
    }

    public static FYAPP getInstance() {
        if (instance == null) {
            instance = new FYAPP();
        }
        return instance;
    }

    /**
     * 保存Application并注册生命周期回调，由ApplicationManager.init调用
     */
    public void init(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the previous value, so switching between two activities
                // leaves the one resumed last.
                mTopActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying a background Activity leaves the recorded one alone. Only the
                // recorded Activity's own destruction resets it to null, which keeps a destroyed
                // Activity from being handed out.
                if (mTopActivity == activity) {
                    mTopActivity = null;
                }
            }

            // 以下回调不需要处理
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * init之前为null
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 最后resume且还没destroy的Activity，没有时为null
     */
    public Activity getTopActivity() {
        return mTopActivity;
    }
}
