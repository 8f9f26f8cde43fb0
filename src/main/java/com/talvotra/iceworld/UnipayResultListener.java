/*
 * Receives pay results for the application and ignores them; the constructor only stores the
 * application.
 */
package com.talvotra.iceworld;

import com.unicom.dcLoader.Utils;

final class UnipayResultListener implements Utils.UnipayPayResultListener {

	final CmgameApplication application;

	UnipayResultListener(CmgameApplication application) {
		this.application = application;
	}
	@Override
	public final void PayResult(String payCode, int flag, int flag2, String error) {

	}
}
