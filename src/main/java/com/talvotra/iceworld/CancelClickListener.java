package com.talvotra.iceworld;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Cancels an in-flight share: posts 0x1006 (4102) to close the dialogs, then calls cancelShare.
 */
final class CancelClickListener implements DialogInterface.OnClickListener
{

	CancelClickListener(SinaShareDialog.ShareSender l, SinaShareDialog p1)
	{
		owner = l;
		dialog = p1;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// the flag keeps repeated clicks from cancelling twice
		if (!owner.owner.isCancelling)
		{
			owner.owner.isCancelling = true;
			Message message = new Message();
			message.what = 0x1006;
			owner.owner.uiHandler.sendMessage(message);
			owner.owner.cancelShare();
			owner.owner.isCancelling = false;
		}
	}

	final SinaShareDialog.ShareSender owner;
	final SinaShareDialog dialog;
}
