/*
 * Confirming the reset dialog posts message 8 to shareHandler rather than resetting directly.
 */
package com.talvotra.iceworld;

import android.content.DialogInterface;
import android.os.Message;

final class ResetDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Message msg = new Message();
		msg.what = 8;
		CarrotFantasy.shareHandler.sendMessage(msg);
	}

}
