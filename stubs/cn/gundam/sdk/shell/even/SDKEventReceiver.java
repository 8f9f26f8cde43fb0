// Stand-in for the channel SDK's event receiver: the base of the objects registered with
// UCGameSdk; their methods marked @Subscribe receive the SDK's events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
