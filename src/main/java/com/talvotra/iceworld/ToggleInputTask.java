/*
 * Timer task that gets the input method manager from the dialog's content view, stores it on the
 * dialog, and toggles the soft keyboard.
 */
package com.talvotra.iceworld;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ToggleInputTask extends TimerTask {

	final WeiboShareDialog owner;
	
	ToggleInputTask(WeiboShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.inputManager = (InputMethodManager) owner.contentView.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
		owner.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

}
