/*
 * Chooses and initialises a payment channel from the phone-number type after a 3-second wait,
 * running off the calling thread. "yidong" posts 29 to shareHandler instead of initialising here.
 * "dianxin" initialises directly, and "iapp" reads JSON params and initialises with their appid.
 * Other types do nothing.
 */
package com.talvotra.iceworld;

import android.os.Message;

import com.talvotra.iceworld.util.JsonValidator;

import org.json.JSONException;
import org.json.JSONObject;

final class PayInitTask implements Runnable {

	final MainMessageHandler owner;
	
	PayInitTask(MainMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String type = DeviceOrChannelHelper.getPhoneNumberType();
		if (type.equalsIgnoreCase("yidong")) {
			Message msg = new Message();
			msg.what = 29;
			CarrotFantasy.shareHandler.sendMessage(msg);
		}else if (type.equalsIgnoreCase("dianxin")) {
			PayHelper.init_EgamePay();
		}else if (type.equalsIgnoreCase("iapp")) {
			String ipayAppid = PayHelper.getIappParams();
			JsonValidator vali = new JsonValidator();
			// Null, empty or invalid JSON skips iapp initialisation.
			if (ipayAppid != null && !ipayAppid.equalsIgnoreCase("") && vali.isValid(ipayAppid)) {
				JSONObject json;
				try {
					json = new JSONObject(ipayAppid);
					PayHelper.initIapppay(json.getString("appid"));
				} catch (JSONException e) {						
					e.printStackTrace();
				}
			}
		}
	}

}
