/*
 * On click, checks the network status and posts to the share dialog's handler: 4114 with the
 * status in arg1 when the status is not 1, and 101 otherwise.
 */
package com.talvotra.iceworld;

import android.os.Message;
import android.view.View;

import com.talvotra.iceworld.util.NetworkHelper;

final class NetworkClickListener implements View.OnClickListener {

	final WeiboShareDialog owner;
	
	NetworkClickListener(WeiboShareDialog owner) {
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
			Message msg = new Message();
			msg.what = 101;
			owner.messageHandler.sendMessage(msg);
		}
	}

}
