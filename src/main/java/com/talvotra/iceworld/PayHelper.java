/*
 * Records the theme number, item name and price in static fields, packs the two codes and the
 * purchase id into JSON, and hands it all to ChannelsHelper.pay.
 */
package com.talvotra.iceworld;

import com.talvotra.iceworld.channel.ChannelsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
	private static String props="";
	private static int money = 0;
	public static native void bbs(boolean succ, int type);
	
	public static void cb_bbc(int pid, String price,String name,String a_code,String b_code) throws JSONException {
		CarrotFantasy.nThemeNum=pid;
		props=name;
		// A non-integer price such as "6.00" throws NumberFormatException here.
		money = Integer.parseInt(price);
		String des ="保卫萝卜2-"+name;
		JSONObject json = new JSONObject();
		json.put("miCode",a_code);
		json.put("duCode",b_code);
		json.put("purchaseId",String.valueOf(pid));
		ChannelsHelper.pay(money, name, des,json.toString());
	}


}
