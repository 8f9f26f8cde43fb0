/*
 * Small helpers for the floating ball: converting dp to pixels and fetching FYAPP's top Activity.
 */
package com.brivania.debuger.floatview;

import android.app.Activity;
import android.content.res.Resources;

import com.brivania.core.base.FYAPP;

/**
 * 悬浮球工具
 */
public class Util {

    /**
     * dp转px，按系统屏幕密度四舍五入
     */
    public static int dp2px(int dp) {
        // Uses the system display metrics rather than an Activity's; with density 1.5, 3 dp is 4.5
        // px and rounds to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * FYAPP记录的最上层Activity，没有时为null
     */
    public static Activity getContext() {
        return FYAPP.getInstance().getTopActivity();
    }
}
