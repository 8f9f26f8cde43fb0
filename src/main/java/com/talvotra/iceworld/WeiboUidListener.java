/*
 * Takes the uid from a request reply and initialises the dialog's weibo data with it. Errors go to
 * the dialog's handleWeiboError, while I/O failures and binary replies are ignored.
 */
package com.talvotra.iceworld;

import com.talvotra.iceworld.util.JsonValidator;
import com.talvotra.iceworld.util.StringChecker;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

final class WeiboUidListener implements RequestListener {

	final WeiboShareDialog owner;
	
	WeiboUidListener(WeiboShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onComplete(String response) {
		// Empty or invalid JSON is skipped. A missing or non-numeric uid throws and the exception
		// is swallowed, which leaves uid unset and initWeibo uncalled.
		try {
			if (!StringChecker.isEmpty(response)) {
				JsonValidator jv = new JsonValidator();
				if (jv.isValid(response)) {
					JSONObject json = new JSONObject(response);
					owner.uid = Long.parseLong(json.getString("uid"), 10);
					owner.initWeibo(owner.uid);
				}
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public final void onComplete4binary(ByteArrayOutputStream stream) {

	}

	@Override
	public final void onError(WeiboException e) {
		owner.handleWeiboError(e);
	}

	@Override
	public final void onIOException(IOException e) {

	}

}
