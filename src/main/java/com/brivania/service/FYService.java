/*
 * Records the player details reported after entering the game and opens the customer service web
 * page for that player. afterEnterGame builds the address from FYDebuggerURLManager's base URL,
 * the app and channel IDs held by FYCoreConfigManager, and the player fields. It then asks the top
 * Activity tracked by FYAPP to view that address.
 */
package com.brivania.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.manager.FYDebuggerURLManager;
import com.brivania.service.model.FYSAfterEnterGameInfo;

/**
 * SDK服务：客服
 */
public class FYService {

    private static FYService instance;

    //最近一次进入游戏的玩家信息
    private FYSAfterEnterGameInfo mEnterGameInfo;

    private FYService() {
    }

    public static FYService getInstance() {
        if (instance == null) {
            instance = new FYService();
        }
        return instance;
    }

    /**
     * 保存玩家信息，并在最上层Activity上用浏览器打开该玩家的客服页面：
     * 地址为 FYDebuggerURLManager.getBaseURL() + "/kefu"，参数为应用ID、渠道ID和玩家信息（URL编码）。
     * 没有最上层Activity时只保存信息。
     */
    public void afterEnterGame(FYSAfterEnterGameInfo info) {
        // Stored before anything else, so the info is kept even when no Activity is available or
        // the page cannot be opened.
        mEnterGameInfo = info;
        // appendQueryParameter percent-encodes each value, and clearNull turns a missing app or
        // channel ID into an empty parameter such as "app_id=". info must not be null, because its
        // getters are called here.
        Uri uri = Uri.parse(FYDebuggerURLManager.getInstance().getBaseURL() + "/kefu").buildUpon()
                .appendQueryParameter("app_id", FYStringUtils.clearNull(FYCoreConfigManager.getInstance().FY_GAME_APPID))
                .appendQueryParameter("channel_id", FYStringUtils.clearNull(FYCoreConfigManager.getInstance().FY_GAME_CHANNELID))
                .appendQueryParameter("game_version", info.getGameVersion())
                .appendQueryParameter("open_id", info.getOpenId())
                .appendQueryParameter("player_level_vip", info.getPlayerLevelVip())
                .appendQueryParameter("player_level", info.getPlayerLevel())
                .appendQueryParameter("server_name", info.getServerName())
                .appendQueryParameter("server_id", info.getServerId())
                .appendQueryParameter("player_id", info.getPlayerId())
                .appendQueryParameter("player_name", info.getPlayerName())
                .build();
        Activity activity = FYAPP.getInstance().getTopActivity();
        // Null before any Activity has resumed, or after the recorded one was destroyed.
        if (activity == null) {
            FYLog.i("no top activity for kefu: " + uri);
            return;
        }
        // Started from an Activity, so no new-task flag is needed. If no app can handle
        // ACTION_VIEW for the URL, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
