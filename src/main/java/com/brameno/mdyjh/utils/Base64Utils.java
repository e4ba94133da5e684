package com.brameno.mdyjh.utils;

import android.util.Base64;

/**
 * Base64 text on one line, as the server reads it.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
