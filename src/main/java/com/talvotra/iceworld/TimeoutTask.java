/*
 * Runs on the Timer thread and only posts 0x1007 (4103) to the share dialog's UI handler, so the
 * timeout handling itself runs on that handler's thread.
 */
package com.talvotra.iceworld;

import android.os.Message;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	final SinaShareDialog.ShareSender owner;
	final SinaShareDialog dialog;

	TimeoutTask(SinaShareDialog.ShareSender sender, SinaShareDialog dialog) {
		owner = sender;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 0x1007;
		owner.owner.uiHandler.sendMessage(message);
	}
}
