package com.talvotra.iceworld.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道配置：每个渠道的参数表，以渠道号（UMENG_CHANNEL）为键
 */
public class ChannelsConfig {

    /**
     * Returns the settings of the given channel, or an empty map for a channel this build does
     * not ship. onlineConfig names the analytics online parameter that holds the ad config.
     */
    public static Map<String, String> getConfig(String channelId) {
        Map<String, String> config = new HashMap<String, String>();
        if ("uc".equals(channelId)) {
            config.put("onlineConfig", "AdConfig_uc");
        }
        return config;
    }
}
