/*
 * Reads the pay type from a request reply: a reply containing a brace is parsed, and its type
 * field is stored in PayHelper.usePayType. Every path, including null replies, parse failures,
 * binary replies and errors, sets PayHelper.loading to "no".
 */
package com.talvotra.iceworld;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboTypeListener implements RequestListener {

	@Override
	public final void onComplete(String response) {

		if (response != null) {
			// A reply with no brace is not parsed, and the stored pay type is left unchanged.
			if (response.indexOf("{") >= 0) {
				JSONObject json;
				try {
					json = new JSONObject(response);
					PayHelper.usePayType = json.getString("type");
					PayHelper.loading = "no";
				} catch (JSONException e) {
					PayHelper.loading = "no";
				}
			} else {
				PayHelper.loading = "no";
			}
		}else
		{
			PayHelper.loading = "no";
		}
	}

	@Override
	public final void onComplete4binary(ByteArrayOutputStream stream) {
		PayHelper.loading = "no";
	}

	@Override
	public final void onError(WeiboException e) {
		PayHelper.loading = "no";
	}

	@Override
	public final void onIOException(IOException e) {
		PayHelper.loading = "no";
	}

}
