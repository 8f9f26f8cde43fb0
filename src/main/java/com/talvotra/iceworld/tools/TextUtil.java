/*
 * Static helpers for unit conversion, string checks and reading Android device identifiers, plus
 * two instance methods for Base64 encoding and a comparison against fixed strings. Most identifier
 * getters turn null results into empty strings. getImei instead returns null when READ_PHONE_STATE
 * is not granted. getTerminalId combines getImei and getAndroidId into one MD5 hash.
 */
package com.talvotra.iceworld.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.brivania.core.utils.FYMD5Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TextUtil {

    /**
     * 屏幕密度转换。根据手机屏幕密度，将dp值，根据手机像素密度进行转换，返回像素值
     *
     * @param dipValue 需要转换的dp值
     * @param dm       像素密度
     */
    public static int dpToPx(int dipValue, DisplayMetrics dm) {
        // The cast truncates, e.g. 10 dp at density 2.75 is 27.5 and becomes 27 px.
        return (int) (dipValue * dm.density);
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text does not count as empty.
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Requires at least three &-separated parts and reads the first two, each of which must split
     * on = into exactly two pieces. Their values are stored under fixed keys whatever their own
     * names are, e.g. "a=1&b=2&c=3" yields oauth_token=1 and oauth_token_secret=2, while "a=1&b=2"
     * yields an empty map.
     */
    public static Map<String, String> splitResponse(String str) {
        Map<String, String> map = new HashMap<String, String>();
        if (!isEmpty(str)) {
            String[] results = str.split("&");
            if (results != null && results.length > 2) {
                String oauth_token = results[0];
                String oauth_token_secret = results[1];
                String[] resultOauthToken = oauth_token.split("=");
                if (resultOauthToken != null && resultOauthToken.length == 2) {
                    map.put("oauth_token", resultOauthToken[1]);
                }
                String[] resultOauthTokenSecret = oauth_token_secret.split("=");
                if (resultOauthTokenSecret != null && resultOauthTokenSecret.length == 2) {
                    map.put("oauth_token_secret", resultOauthTokenSecret[1]);
                }
            }
        }
        return map;
    }

    /**
     * Mixes build properties, the serial when readable and the current time, so each call returns
     * a different name-based UUID.
     */
    public static String getUniquePsuedoID() {
        // Device information combined with the serial and the current time
        String m_szDevIDShort = "35" + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE
                + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL
                + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
        String serial = "";
        try {
            // SERIAL is read by reflection; any failure, including a null field value, leaves
            // serial empty.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
        }
        return UUID.nameUUIDFromBytes((serial + m_szDevIDShort + System.currentTimeMillis()).getBytes()).toString();
    }

    public String base64Encode(String s) {
        // Uses the platform default charset, and Base64.DEFAULT inserts line breaks and ends the
        // output with a newline.
        return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
    }

    /**
     * Returns true when the string from RSAUtil().getStr() equals any of three fixed constants.
     */
    public boolean equlsSign() {
        String a = new String("NDJhMGI3NjdkZDZmZWE5ZTgxYjljNDkyMGI5NTk1MjE=");

        String b = new String("NGMyOWUyMGQxZmY5OGEyYjllZWFlYmMzNWI2ZDdlMTY=");

        String c = new String("Nzc4ODIxNjU5ZWQ1YzdjY2MwMzM4MjM2NDM5NGE4YTI=");

        String z = new RSAUtil().getStr();

        if (z.equals(b) || z.equals(a) || z.equals(c)) {
            return true;
        }

        // Out-of-range substring on an empty string: throws when no signature matches
        String oo = new String();

        if (oo.substring(oo.length() + 1).equals(".")) {
            return true;
        }

        return false;
    }

    /**
     * Looks up Build.getString by reflection and makes it accessible to read the ro.serialno
     * property; a reflection failure prints the stack trace and keeps the empty string.
     */
    public static String DEVICE_ID(Context context) {

        String serial = "";
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", String.class);
            if (!get.isAccessible()) {
                get.setAccessible(true);
            }
            serial = (String) get.invoke(new Build(), "ro.serialno");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // invoke can return null, so the result is normalised to an empty string.
        if (serial == null) {
            serial = "";
        }
        return serial;
    }

    public static String getMac(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Reads the MAC address of the current Wi-Fi connection; a null value becomes an empty
        // string.
        String mac = wm.getConnectionInfo().getMacAddress();
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    public static String getAndroidId(Context context) {
        String andriodId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (andriodId == null) {
            andriodId = "";
        }
        return andriodId;
    }

    public static String getImei(Context context) {
        String ImeiId = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE this returns null, not the empty string used when the ID itself
        // is null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        ImeiId = tm.getDeviceId();
        if (ImeiId == null) {
            ImeiId = "";
        }
        return ImeiId;
    }

    public static String getTerminalId(Context context) {
        String imei = getImei(context);
        String android_id = getAndroidId(context);
        // If getImei returned null, concatenation puts the text "null" before the Android ID.
        String terminalId = FYMD5Utils.md5(imei + android_id);
        return terminalId;
    }

    /**
     * Counts each character outside 0x00-0xFF as two, e.g. "ab中" becomes "ab**" and gives 4; null
     * gives 0.
     */
    public static int getCharsLength(String content) {
        if (content == null) {
            return 0;
        }
        int len = 0;
        try {
            len += content.replaceAll("[^\\x00-\\xff]", "**").length();
        } catch (Exception e) {

        }
        return len;
    }
}
