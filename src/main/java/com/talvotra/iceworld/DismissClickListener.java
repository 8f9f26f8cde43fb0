/*
 * Closes the share dialog on click, grants the nest reward when the dialog's static shouldGiveNest
 * flag is set, and then clears ShareHelper.needSend.
 */
package com.talvotra.iceworld;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final WeiboShareDialog owner;
	
	DismissClickListener(WeiboShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.dismiss();
		if (WeiboShareDialog.shouldGiveNest) {
			ShareHelper.snsGiveNest();
		}
		ShareHelper.needSend = false;
	}

}
