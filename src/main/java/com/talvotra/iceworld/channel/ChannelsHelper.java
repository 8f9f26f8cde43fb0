/*
 * Facade between the game and the channel module and ad helper singletons, plus analytics through
 * AppLogger. initWithActivity must run first: it loads the per-channel configMap and registers the
 * one shared callback with both helpers. The callback turns channel results into native calls,
 * queued by runNativeCallback onto the GL thread, records purchases through PayHelper, logs events
 * and on EXIT_SUCCESS ends the process. Unhandled result types are dropped.
 */
package com.talvotra.iceworld.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.talvotra.channel.ChannelAdHelper;
import com.talvotra.channel.ChannelModuleHelper;
import com.talvotra.iceworld.CarrotFantasy;
import com.talvotra.iceworld.DeviceOrChannelHelper;
import com.talvotra.iceworld.PayHelper;
import com.talvotra.iceworld.ShareHelper;
import com.talvotra.istandard.ChannelCallback;
import com.talvotra.istandard.ChannelCode;
import com.tianti.AppLogger;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道相关的辅助类
 */
public class ChannelsHelper {
	private static final String TAG = "ChannelsHelper : ";
	/**
	 * Set in initWithActivity; when true, getAdOnlineConfig prefixes "Test" to the config key.
	 */
	private static boolean isDebugable = false;

	/**
	 * Null until initWithActivity; while null, getAdOnlineConfig returns an empty string.
	 */
	private static Map<String, String> configMap = null;

	public static void activityResult(int requestCode, int resultCode, Intent data) {
		ChannelModuleHelper.getInstance().activityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		ChannelModuleHelper.getInstance().onNewIntent(intent);
	}

	public static void exit() {
		// The shared callback carries the outcome, so a confirmed exit lands in onSuccess as
		// EXIT_SUCCESS.
		ChannelModuleHelper.getInstance().exit(ChannelsHelper.callback);
	}

	public static void extraCallback(String str) {
		ChannelModuleHelper.getInstance().extraCallback(str);
		ChannelAdHelper.getInstance().extraCallback();
	}

	public static void initWithActivity(Activity activity) {

		isDebugable = DeviceOrChannelHelper.isApkDebugable();
		Log.d(TAG, "runNativeCallback : " + DeviceOrChannelHelper.getChannelId());

		// The debug flag and config must be ready before both helpers are initialized with them
		// and the same callback.
		configMap = ChannelsConfig.getConfig(DeviceOrChannelHelper.getChannelId());

		ChannelModuleHelper.getInstance().initWithActivity(activity, configMap, callback, isDebugable);
		ChannelAdHelper.getInstance().initAd(activity, configMap, callback, isDebugable);

	}

	public static void initWithApplication(Application application) {
		ChannelModuleHelper.getInstance().initWithApplication(application);
	}

	public static void lifeCycle(String state) {
		ChannelModuleHelper.getInstance().lifeCycle(state);
	}

	public static void login() {
		ChannelModuleHelper.getInstance().login();
	}

	public static void pay(int money, String itemName, String description, String extraInfo) {
		ChannelModuleHelper.getInstance().pay(money, itemName, description, extraInfo);
	}

	public static void runNativeCallback(final int type) {
		// queueEvent runs the native call on the GL render thread, which owns the native engine's
		// context. Types other than the six matched ones are ignored.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				if (type == ChannelCode.AD_PLAY_START) {
					jniAdVedioStart();
				} else if (type == ChannelCode.AD_PLAY_CLOSE) {
					jniAdVedioClose();
				} else if (type == ChannelCode.AD_PLAY_FAIL) {
					jniAdVedioFail();
				} else if (type == ChannelCode.LOGIN_SUCCESS) {
					jniLoginSuccess();
				} else if (type == ChannelCode.LOGIN_FAIL) {
					jniLoginFail();
				} else if (type == ChannelCode.PROTECT_CHILD) {
					ShareHelper.queryInfoCallback(0);
				}
			}
		});
	}

	/**
	 * onFailure reacts only to LOGIN_FAIL; ad failures arrive through onSuccess as AD_PLAY_FAIL.
	 */
	static ChannelCallback callback = new ChannelCallback() {
		@Override
		public void onFailure(int type, String message) {
			switch (type) {
			case ChannelCode.LOGIN_FAIL:
				runNativeCallback(ChannelCode.LOGIN_FAIL);
				break;
			}
		}

		@Override
		public void onSuccess(int type, String message) {
			switch (type) {
			case ChannelCode.LOGIN_SUCCESS:
				runNativeCallback(ChannelCode.LOGIN_SUCCESS);
				break;
			case ChannelCode.PAY_SUCCESS:
				try {
					// A message such as {"purchaseId":3} leads to PayHelper.bbs(true, 3). On a
					// parse error the stack trace is printed and bbs is skipped, yet the event
					// below is still logged.
					JSONObject ja = new JSONObject(message);
					int purchaseId = ja.getInt("purchaseId");
					PayHelper.bbs(true, purchaseId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AdEventLogger("pay.received");
				break;
			case ChannelCode.AD_PLAY_START:
				runNativeCallback(ChannelCode.AD_PLAY_START);
				AdEventLogger("AD.total.play.start");
				break;
			case ChannelCode.AD_PLAY_CLOSE:
				runNativeCallback(ChannelCode.AD_PLAY_CLOSE);
				AdEventLogger("AD.total.play.close");
				break;
			case ChannelCode.AD_PLAY_FAIL:
				runNativeCallback(ChannelCode.AD_PLAY_FAIL);
				AdEventLogger("AD.total.play.fail");
				break;
			case ChannelCode.EXIT_SUCCESS:
				CarrotFantasy.mContent.finish();
				System.exit(0);
				break;
			case ChannelCode.PROTECT_CHILD:
				runNativeCallback(ChannelCode.PROTECT_CHILD);
				break;
			}
		}
	};

	public static native void jniAdVedioStart();

	public static native void jniAdVedioClose();

	public static native void jniAdVedioFail();

	public static native void jniLoginSuccess();

	public static native void jniLoginFail();

	public static int checkAd(String str) {
		// The boolean becomes 1 or 0 for callers that expect an int.
		return ChannelAdHelper.getInstance().checkAd(str) ? 1 : 0;
	}

	public static void playAd(String str) {

		ChannelAdHelper.getInstance().playAd(str);
	}

	public static String getAdOnlineConfig() {

		if (configMap == null) {
			return "";
		}

		// get returns null when the key is absent. In debug builds a key "adCfg" becomes
		// "TestadCfg", and a missing one becomes "Testnull" through string concatenation.
		String onlineConfig = configMap.get("onlineConfig");

		if (isDebugable) {
			onlineConfig = "Test" + onlineConfig;
		}

		// The config value is looked up under that key, with "" as the default.
		return AppLogger.getOnlineConfig(onlineConfig, "");
	}

	static void AdEventLogger(String key) {
		// The event id joins channel id and key, so channel 12 and "pay.received" give
		// "12/pay.received", logged with the value "@last".
		String id = DeviceOrChannelHelper.getChannelId() + "/" + key;
		AppLogger.onStart();
		AppLogger.onEvent(id, "@last");
	}
}
