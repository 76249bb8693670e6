/*
 * Builds the X-SIGN header value. For sign version 1 the inputs are joined with | between a fixed
 * prefix and suffix, then hashed with MD5 into 32 lowercase hex characters. For any other version
 * an empty string is returned.
 */
package com.valdevan.faceim.httpjson;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    /**
     * The only version sign handles; getSignVersion reports it for the X-SIGN-VER header.
     */
    private static int signVersion = 1;

    public static String getSignVersion() {
        return String.valueOf(signVersion);
    }

    public static String sign(String pf, String vr, String tdid, String tiid, String ssid, String dt) {
        String sign = "";
        if (signVersion == 1) {
            sign = buildSignString(pf, vr, dt, tdid, tiid, ssid);
            Log.i("signUtil", String.format("signStr:%s", sign));
        }
        return sign;
    }

    private static String buildSignString(String pf, String vr, String dt, String tdid, String tiid, String ssid) {
        Log.i("signUtil", String.format("pf:%s,vr:%s,dt:%s,tdid:%s,tiid:%s,ssid:%s", pf, vr, dt, tdid, tiid, ssid));
        // The fields are ordered platform, version, timestamp, then the three device ids, which
        // differs from the order sign receives them; a null id is formatted as the text null.
        return md5(String.format("<sign-prefix>|%s|%s|%s|%s|%s|%s|<sign-suffix>", pf, vr, dt, tdid, tiid, ssid));
    }

    private static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero so each byte yields exactly two hex digits, e.g.
            // 0x0A becomes 0a rather than a.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
