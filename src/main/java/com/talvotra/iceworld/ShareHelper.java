/*
 * Static entry points for the game, for exit, login, scene events, opening links and the in-game
 * customer-service page, mostly handed on to ChannelsHelper or CarrotFantasy. Two exit routes
 * exist: doExit and channelExit go through the channel module, whose callback ends the process on
 * EXIT_SUCCESS, while androidExit ends it at once. The native methods are implemented in the
 * loaded native library and called from Java, for example queryInfoCallback from ChannelsHelper on
 * the GL thread.
 */
package com.talvotra.iceworld;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.talvotra.iceworld.channel.ChannelsHelper;
import com.brivania.service.FYService;
import com.brivania.service.model.FYSAfterEnterGameInfo;

public class ShareHelper extends Handler {

	/* ---------------------------------------------system class begin---------------------------------------------------------- */
	/**
	 * 通过调用接口来弹出退出页面
	 */
	public static void doExit() {
		ChannelsHelper.exit();
	}

	static public void androidExit() {
		// Finishing the activity first lets it close before System.exit(0) ends the whole process,
		// native code included.
		CarrotFantasy.mContent.finish();
		System.exit(0);
	}

	static public void registerWxApi() {
	}

	/* ---------------------------------------------login and register class begin---------------------------------------------------------- */

	public static void showLoading() {
	}

	public static void hideLoading() {
	}

	public static void channelExit() {
		ChannelsHelper.exit();
	}

	public static void channelInit() {
		// Initialization is delegated in full to CarrotFantasy.initSDK.
		CarrotFantasy.initSDK();
	}

	// 调用登陆界面
	public static void channelLogin() {
		ChannelsHelper.login();
	}
	
	// 主页事件
	public static void enterMainScene() {
		// The string reaches only the channel module; the ad helper's extraCallback takes no
		// argument.
		ChannelsHelper.extraCallback("MainScene");
	}

	public static void intentWebView(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent();
			// ACTION_VIEW with the URI as data lets the system choose a handling app such as a
			// browser; any exception, for example ActivityNotFoundException when nothing handles
			// it, is caught, so the caller gets no failure signal.
			it.setAction(Intent.ACTION_VIEW);
			it.setData(uri);
			CarrotFantasy.mContent.startActivity(it);
		} catch (Exception e) {
		}
	}

	public static native void sdkExitGame();

	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////飞语相关/////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void showFeiyuKefu() {
		// Player info is filled with the version code, device id, channel-based server name and
		// fixed values, then handed to the service's afterEnterGame.
		FYSAfterEnterGameInfo info = new FYSAfterEnterGameInfo();
		info.setGameVersion(DeviceOrChannelHelper.versionCode());// 游戏版本号

		// 玩家OpenID
		info.setOpenId(DeviceOrChannelHelper.getUniquePsuedoID());

		info.setPlayerLevelVip("1");// 玩家vip等级（不分不同渠道）
		info.setPlayerLevel("1");// 玩家等级（不分不同渠道）
		// 玩家当前登录服名称
		info.setServerName("保卫萝卜2--" + DeviceOrChannelHelper.getChannelId());

		// 玩家当前登录服务器ID
		info.setServerId("1");
		// 游戏内玩家角色ID
		info.setPlayerId("1");
		//玩家角色的游戏昵称
		info.setPlayerName("1");
		FYService.getInstance().afterEnterGame(info);
	}
	
	

	/**
	 * Receives 0 from ChannelsHelper.runNativeCallback when a PROTECT_CHILD result arrives.
	 */
	public static native void queryInfoCallback(int type);

}
