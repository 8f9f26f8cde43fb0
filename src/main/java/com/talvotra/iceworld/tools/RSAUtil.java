/*
 * Computes a fingerprint of the app's first signing certificate: its hex text is hashed with MD5,
 * and the hex digest is Base64-encoded.
 */
package com.talvotra.iceworld.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.brivania.core.utils.FYMD5Utils;
import com.talvotra.iceworld.CmgameApplication;

/**
 * 应用签名值：安装包签名证书的 MD5，再做 Base64，供 TextUtil.equlsSign 比对
 */
public class RSAUtil {

    /**
     * Returns an empty string when the package carries no signature or cannot be read.
     */
    public String getStr() {
        // CmgameApplication.c must be set before getStr is called, since the package manager is
        // reached through it.
        Context context = CmgameApplication.c;
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is used below; a package with none yields an empty string.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            String md5 = FYMD5Utils.md5(signatures[0].toCharsString());
            // The 32 hex characters are ASCII, so any default charset gives the same bytes. Base64
            // of 32 bytes is 44 characters, and NO_WRAP keeps out a trailing newline.
            return Base64.encodeToString(md5.getBytes(), Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
