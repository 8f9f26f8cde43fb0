/*
 * Builds a request signature from a parameter map and an app key by hashing a canonical query
 * string.
 */
package com.brivania.core.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class FYSignUtils {

    /**
     * 参数按key排序，拼成 key=value 并用 "&" 连接，末尾直接接上appKey，再取MD5。
     * 例如 {b=2, a=1} 和 "key" 得到 md5("a=1&b=2key")。
     */
    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // Sorting a copy leaves the caller's map unchanged. String natural order puts uppercase
        // keys before lowercase ones.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are not URL-encoded here, and a null value is appended as the text "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // With no parameters, the signature is just the MD5 of appKey.
        sb.append(appKey);
        return FYMD5Utils.md5(sb.toString());
    }
}
