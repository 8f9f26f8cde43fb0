// Stand-in for the carrier billing SDK: only its pay result listener type.
package com.unicom.dcLoader;

public final class Utils {
	private Utils() {
	}

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String error);
	}
}
