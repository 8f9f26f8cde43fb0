// Stand-in for the analytics SDK: logs what it is given under the tag "AppLogger". Online
// parameters come from online_config.properties beside this class, in place of the analytics
// server.
package com.tianti;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppLogger {
	private static final String TAG = "AppLogger";
	private static Properties onlineConfig;

	public static void init(Context context) {
		Log.i(TAG, "init " + context);
	}

	public static void setSessionInterval(int seconds) {
		Log.i(TAG, "setSessionInterval " + seconds);
	}

	public static void enableOnlineConfig() {
		Log.i(TAG, "enableOnlineConfig");
	}

	public static void onStart() {
		Log.i(TAG, "onStart");
	}

	public static void onEnd() {
		Log.i(TAG, "onEnd");
	}

	public static void onEvent(String id, String label) {
		Log.i(TAG, "onEvent " + id + " " + label);
	}

	/** The online parameter under key, or defaultValue when there is none. */
	public static String getOnlineConfig(String key, String defaultValue) {
		if (key == null) {
			return defaultValue;
		}
		return onlineConfig().getProperty(key, defaultValue);
	}

	private static synchronized Properties onlineConfig() {
		if (onlineConfig == null) {
			Properties properties = new Properties();
			InputStream in = AppLogger.class.getResourceAsStream("online_config.properties");
			if (in != null) {
				try {
					try {
						properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
					} finally {
						in.close();
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			onlineConfig = properties;
		}
		return onlineConfig;
	}
}
