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

/**
 * Appends each element's "nickname" to friendName, publishes the array, bumps friendRequestCount
 * and posts 1 to friendListHandler. A null, empty or non-array response is dropped. Any exception
 * stops before publishing, but names already added stay in the list.
 */
final class FriendListListener implements RequestListener {
	final SinaShareDialog.FriendLoader owner;
	final ArrayList friendName;

	FriendListListener(SinaShareDialog.FriendLoader n1, ArrayList arraylist) {
		owner = n1;
		friendName = arraylist;
	}

	@Override
	public final void onComplete(String s) {
		try {
			new JsonValidator();
			if (s == null || s.equalsIgnoreCase("") || !JsonValidator.isJsonArray(s))
				return;
			JSONArray jsonarray = new JSONArray(s);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				String s1 = jsonobject.getString("nickname");
				friendName.add(s1);
			}

			// Snapshots the whole list, including names added by earlier calls that used the same
			// list.
			owner.owner.friendNames = (String[]) friendName.toArray(new String[friendName.size()]);
			owner.owner.friendRequestCount++;
			Message message = new Message();
			message.what = 1;
			owner.owner.friendListHandler.sendMessage(message);
		} catch (Exception exception) {
		}
	}

	@Override
	public void onComplete4binary(ByteArrayOutputStream arg0) {
	}

	@Override
	public void onError(WeiboException arg0) {
		owner.owner.onWeiboError(arg0);
	}

	@Override
	public void onIOException(IOException arg0) {
	}
}
