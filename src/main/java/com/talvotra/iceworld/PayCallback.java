/*
 * Handles a payment result. Code 1 records the purchase in shared preferences, reports success
 * through ShareHelper.bbs and the analytics loggers, and shows a success toast. Code 2 reports
 * failure with a fail toast, and any other code reports failure with a cancel toast.
 */
package com.talvotra.iceworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.tianti.AppLogger;
import com.umeng.analytics.MobclickAgent;

final class PayCallback implements GameInterface.IPayCallback {

	/**
	 * Selects the number saved on success: channel 2 gives 16, 3 gives 4, 4 gives 36, and any
	 * other channel gives 0.
	 */
	final int payChannel;
	
	PayCallback(int payChannel) {
		this.payChannel = payChannel;
	}
	
	@Override
	public final void onResult(int resultCode, String billingIndex, Object extra) {
		switch (resultCode) {
			case 1:
				SharedPreferences prefs = CarrotFantasy.instance.getSharedPreferences("com_talvotra_carrotfantasy_down", Context.MODE_APPEND);
				SharedPreferences.Editor editor = prefs.edit();
				int number = 0;
				if (payChannel == 2) {
					number = 16;
				}else if (payChannel == 3) {
					number = 4;
				}else if (payChannel == 4) {
					number = 36;
				}
				// The record holds a success flag, the theme being paid for and the channel's
				// number, and commit writes it synchronously before bbs is called.
				editor.putBoolean("issuccess", true);
				editor.putInt("theme", CarrotFantasy.payTheme);
				editor.putInt("number", number);
				editor.commit();
				ShareHelper.bbs(true, CarrotFantasy.payTheme);
				// The event name depends on the carrier type: "yidong" logs cmcc_pay, and any
				// other type logs cmcc_agent.
				if (DeviceOrChannelHelper.getPhoneNumberType().equalsIgnoreCase("yidong")) {
					MobclickAgent.onEvent(CarrotFantasy.instance, "cmcc_pay", "success");
					AppLogger.onBuy("@last", "cmcc_pay", PayHelper.props, 1, PayHelper.money);
					AppLogger.onEvent2("@last", "cmcc_pay", "success");
				} else {
					MobclickAgent.onEvent(CarrotFantasy.instance, "cmcc_agent", "success");
					AppLogger.onBuy("@last", "cmcc_agent", PayHelper.props, 1, PayHelper.money);
					AppLogger.onEvent2("@last", "cmcc_agent", "success");
				}
				Toast.makeText(CarrotFantasy.instance, R.string.pay_success, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				ShareHelper.bbs(false, CarrotFantasy.payTheme);
				Toast.makeText(CarrotFantasy.instance, R.string.pay_fail, Toast.LENGTH_SHORT).show();
				break;
			default:
				ShareHelper.bbs(false, CarrotFantasy.payTheme);
				Toast.makeText(CarrotFantasy.instance, R.string.pay_cancel, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
