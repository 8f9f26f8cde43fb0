/*
 * Parses a Weibo user-info reply and posts its screen_name as message 0x1003 to the share dialog's
 * UI handler. 0x1003 is 4099, the code ShareDialogHandler handles by setting screenNameView. SDK
 * errors go to onWeiboError.
 */
package com.talvotra.iceworld;

import android.os.Message;

import com.talvotra.iceworld.util.JsonValidator;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class ScreenNameListener implements RequestListener {
	final SinaShareDialog owner;

	ScreenNameListener(SinaShareDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onComplete(String response) {
		// Null, empty or non-object replies are dropped silently, and a missing screen_name key
		// throws JSONException, which is only printed.
		if (response == null || response.equalsIgnoreCase("") || !JsonValidator.isJsonObject(response))
			return;
		try {
			JSONObject jsonobject = new JSONObject(response);
			String screenName = jsonobject.getString("screen_name");
			Message message = new Message();
			message.what = 0x1003;
			message.obj = screenName;
			owner.uiHandler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream stream) {
	}

	@Override
	public void onError(WeiboException e) {
		owner.onWeiboError(e);
	}

	@Override
	public void onIOException(IOException e) {
	}
}
