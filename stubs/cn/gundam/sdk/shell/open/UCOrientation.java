// Stand-in for the channel SDK's screen orientation setting.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	LANDSCAPE,
	PORTRAIT
}
