/*
 * On click, checks the network first: with no connection it posts 4114 with the status. Otherwise
 * it reads the stored access token, posts the weibo at once if the session is valid, and posts 101
 * to the dialog's handler if it is not.
 */
package com.talvotra.iceworld;

import android.os.Message;
import android.view.View;

import com.talvotra.iceworld.util.NetworkHelper;
import com.talvotra.iceworld.util.PayTypeProvider;

final class WeiboLoginClickListener implements View.OnClickListener {

	final WeiboShareDialog owner;
	
	WeiboLoginClickListener(WeiboShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		int netStatus = NetworkHelper.getNetworkStatus(CarrotFantasy.instance);
		if (netStatus != 1) {
			Message msg = new Message();
			msg.what = 4114;
			msg.arg1 = netStatus;
			owner.messageHandler.sendMessage(msg);
		} else {
			WeiboShareDialog.accessToken = PayTypeProvider.readAccessToken(CarrotFantasy.instance);
			if (WeiboShareDialog.accessToken.isSessionValid()) {
				owner.postWeibo();
			} else {
				Message msg = new Message();
				msg.what = 101;
				owner.messageHandler.sendMessage(msg);
			}
		}
	}

}
