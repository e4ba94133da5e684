/*
 * Builds lowercase hex MD5 digests of strings and appends one to a query string as a sign
 * parameter, keeping no state between calls.
 */
package com.brameno.mdyjh.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5Utils {

    /**
     * Only key is hashed; result is copied in unchanged ahead of "&sign=".
     */
    public static String msgSign(String result, String key) {
        return result + "&sign=" + md5(key);
    }

    public static String md5(String text) {
        // Null or empty input returns "" without hashing, the same value returned if MD5 is
        // unavailable.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String result = "";
        byte[] digesta;
        try {
            MessageDigest alga = MessageDigest.getInstance("MD5");
            alga.update(text.getBytes());
            digesta = alga.digest();

            for (byte item : digesta) {
                // Masking with 0xFF turns a negative byte into 0–255; single-digit values are
                // padded, so 0x0A becomes "0a" and the digest is 32 characters.
                String hex = Integer.toHexString(0xFF & item);

                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                result += hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
