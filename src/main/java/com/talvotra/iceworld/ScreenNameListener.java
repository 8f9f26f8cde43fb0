package com.talvotra.iceworld;

import android.os.Message;

import com.talvotra.iceworld.util.JsonValidator;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the user's screen_name to the dialog's uiHandler. A null, empty or non-object response is
 * dropped silently, and a missing key is only logged.
 */
final class ScreenNameListener implements RequestListener {
	final SinaShareDialog owner;

	ScreenNameListener(SinaShareDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onComplete(String s) {
		new JsonValidator();
		if (s == null || s.equalsIgnoreCase("") || !JsonValidator.isJsonObject(s))
			return;
		try {
			JSONObject jsonobject = new JSONObject(s);
			String s1 = jsonobject.getString("screen_name");
			Message message = new Message();
			// 0x1003 is 4099, which ShareDialogHandler writes into screenNameView.
			message.what = 0x1003;
			message.obj = s1;
			owner.uiHandler.sendMessage(message);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream arg0) {
	}

	@Override
	public void onError(WeiboException arg0) {
		owner.onWeiboError(arg0);
	}

	@Override
	public void onIOException(IOException arg0) {
	}
}
