/*
 * Takes a Weibo API reply holding a JSON array of friend objects and appends each nickname to a
 * list supplied by the caller. It then publishes the whole list as friendNames on the share
 * dialog, bumps friendRequestCount and posts message 1 to friendListHandler. SDK errors go to
 * onWeiboError, while IO failures and binary replies are ignored.
 */
package com.talvotra.iceworld;

import android.os.Message;

import com.talvotra.iceworld.util.JsonValidator;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendListListener implements RequestListener {
	final SinaShareDialog.FriendLoader owner;
	/**
	 * Shared with the caller and never cleared here, so names from successive replies accumulate.
	 */
	final ArrayList friendName;

	FriendListListener(SinaShareDialog.FriendLoader loader, ArrayList names) {
		owner = loader;
		friendName = names;
	}

	@Override
	public final void onComplete(String response) {
		try {
			if (response == null || response.equalsIgnoreCase("") || !JsonValidator.isJsonArray(response))
				return;
			JSONArray jsonarray = new JSONArray(response);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				String nickname = jsonobject.getString("nickname");
				friendName.add(nickname);
			}

			// Rebuilt from the full list on every reply. If an element lacks nickname, getString
			// throws and the catch swallows it: the names read before it stay in the list, but
			// friendNames and the count are not updated.
			owner.owner.friendNames = (String[]) friendName.toArray(new String[friendName.size()]);
			owner.owner.friendRequestCount++;
			Message message = new Message();
			message.what = 1;
			owner.owner.friendListHandler.sendMessage(message);
		} catch (Exception exception) {
		}
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream stream) {
	}

	@Override
	public void onError(WeiboException e) {
		owner.owner.onWeiboError(e);
	}

	@Override
	public void onIOException(IOException e) {
	}
}
