/*
 * Formats a byte count as text in the largest 1024-based unit that the size reaches.
 */
package com.talvotra.iceworld.tools;

import java.text.DecimalFormat;

public class StringUtils {

    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    /**
     * Dividers are tried from largest to smallest, so 1536 skips TB, GB and MB and yields "1.5
     * KB". Sizes below 1 give "0 B".
     */
    public static String bytesToHuman(long size) {
        long[] dividers = new long[] { T, G, M, K, 1 };
        String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        String result = null;
        if(size < 1){
            return "0 " + units[units.length -1];
        }
        for(int i = 0; i< dividers.length; i++){
            final long divider = dividers[i];
            if(size >= divider){
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long size, long divider, String unit) {
        double result = divider > 1 ? (double) size / (double) divider : (double) size;
        // The pattern #.## keeps at most two decimals and drops trailing zeros, e.g. 2.50 prints
        // as 2.5.
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
