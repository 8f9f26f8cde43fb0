/*
 * Carries the eight player and server values that FYService puts into the customer service URL.
 * Setters store whatever they are given, including null, and each getter turns null into an empty
 * string. Every query parameter is therefore present even when its field was never set.
 */
package com.brivania.service.model;

import com.brivania.core.utils.FYStringUtils;

/**
 * 进入游戏后的玩家信息。getter都经过clearNull，不会返回null。
 */
public class FYSAfterEnterGameInfo {

    private String gameVersion;//游戏版本号
    private String openId;//玩家OpenID
    private String playerLevelVip;//玩家vip等级
    private String playerLevel;//玩家等级
    private String serverName;//登录服名称
    private String serverId;//登录服ID
    private String playerId;//玩家角色ID
    private String playerName;//玩家角色昵称

    /**
     * An unset version reads as "", which gives "game_version=" in the service URL.
     */
    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public String getPlayerLevelVip() {
        return FYStringUtils.clearNull(playerLevelVip);
    }

    public String getPlayerLevel() {
        return FYStringUtils.clearNull(playerLevel);
    }

    public String getServerName() {
        return FYStringUtils.clearNull(serverName);
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public String getPlayerId() {
        return FYStringUtils.clearNull(playerId);
    }

    /**
     * Returned as set apart from null; spaces and non-ASCII characters in names are left for
     * FYService's query encoding.
     */
    public String getPlayerName() {
        return FYStringUtils.clearNull(playerName);
    }

    /**
     * No trimming or validation is done; a later call simply replaces the earlier value.
     */
    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPlayerLevelVip(String playerLevelVip) {
        this.playerLevelVip = playerLevelVip;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Like every setter here, accepts null, which the matching getter reports as "".
     */
    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}
