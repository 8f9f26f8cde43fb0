package com.talvotra.istandard;

/**
 * 渠道SDK返回码
 */

public class ChannelCode {
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = 2020;

    /**
     * 退出成功
     */
    public static final int EXIT_SUCCESS = 2021;

    /**
     * 广告开始播放
     */
    public static final int AD_PLAY_START = 2022;

    /**
     * 广告播放关闭
     */
    public static final int AD_PLAY_CLOSE = 2023;

    /**
     * 广告播放失败
     */
    public static final int AD_PLAY_FAIL = 2024;

    /**
     * 登录成功返回
     */
    public static final int LOGIN_SUCCESS = 2025;

    /**
     * 登录失败返回
     */
    public static final int LOGIN_FAIL = 2026;

    /**
     * 如果玩家时儿童游戏则返回真
     */
    public static final int PROTECT_CHILD = 2099;
}
