package com.brivania.core.utils;

import java.util.UUID;

/**
 * 字符串工具
 */
public class FYStringUtils {

    /**
     * null 或 "" 时为 true
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * null 变为 ""，其它原样返回
     */
    public static String clearNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * 随机UUID文本，例如 "3f2b8c1e-...."
     */
    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }
}
