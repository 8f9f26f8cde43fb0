/*
 * Integer division drops the milliseconds, so 12345678 ms becomes "12345".
 */
package com.brivania.core.utils;

/**
 * 时间工具
 */
public class FYTimeUtils {

    /**
     * 当前时间戳，单位：秒（整数文本）
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
