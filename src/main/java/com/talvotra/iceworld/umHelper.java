/*
 * Static stubs: the event and config calls do nothing or return empty, plus one native method.
 */
package com.talvotra.iceworld;

import android.os.Handler;

public class umHelper extends Handler {

	public static void onEvent(String key, String lable) {
	}
	
	public static String getConfigParams(String key) {
		return "";
	}
	
	public static void updateOnlineConfig() {
	}
	
	public static native void adPresent();

}
