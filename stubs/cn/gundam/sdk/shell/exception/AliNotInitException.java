// Stand-in for the channel SDK's error when a call is made before the SDK was initialised.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
	public AliNotInitException(String message) {
		super(message);
	}
}
