/*
 * Hashes text with MD5 and formats the 16 digest bytes as 32 lowercase hex characters; FYSignUtils
 * and RSAUtil build on it.
 */
package com.brivania.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class FYMD5Utils {

    /**
     * 文本UTF-8字节的MD5，32位小写十六进制
     */
    public static String md5(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
        // text must not be null. Encoding as UTF-8 keeps the hash the same on every device
        // whatever the default charset.
        byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0-255, so -1 prints "ff" instead of
            // "ffffffff". %02x pads 10 to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
