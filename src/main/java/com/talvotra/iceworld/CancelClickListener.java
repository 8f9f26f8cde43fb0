/*
 * On a dialog click, posts message 0x1006 (4102, the code ShareDialogHandler handles by closing
 * the share dialog) to the share dialog's UI handler and then calls cancelShare.
 */
package com.talvotra.iceworld;

import android.content.DialogInterface;
import android.os.Message;

final class CancelClickListener implements DialogInterface.OnClickListener
{

	CancelClickListener(SinaShareDialog.ShareSender sender, SinaShareDialog dialog)
	{
		owner = sender;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		// the flag keeps repeated clicks from cancelling twice
		if (!owner.owner.isCancelling)
		{
			owner.owner.isCancelling = true;
			Message message = new Message();
			message.what = 0x1006;
			owner.owner.uiHandler.sendMessage(message);
			owner.owner.cancelShare();
			// Cleared as soon as cancelShare returns, so it only blocks clicks that arrive during
			// that call.
			owner.owner.isCancelling = false;
		}
	}

	final SinaShareDialog.ShareSender owner;
	final SinaShareDialog dialog;
}
