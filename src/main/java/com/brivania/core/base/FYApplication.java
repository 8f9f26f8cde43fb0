/*
 * Stores the running Application statically on creation, then passes it to ApplicationManager to
 * initialize.
 */
package com.brivania.core.base;

import android.app.Application;

/**
 *
 * 重写该类以处理一些生命周期事件，
 * 注意：在AndroidMainfest.xml中指定此类为Application类。
 */

public class FYApplication extends Application {
	private static FYApplication instance;
	/**
	 * Returns null until onCreate has run.
	 */
	public static FYApplication getInstance() {
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ApplicationManager.getInstance().init(this);
	}
}
