package com.brameno.mdyjh.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Helpers for scanned codes and for images picked to be scanned.
 */
public class ScanUtils {

    /**
     * The parameters of a scanned address, e.g. "https://a.example/x?cd_ident=njmdjy&activetype=1"
     * gives cd_ident and activetype; text without "?" is read as parameters as a whole.
     */
    public static HashMap<String, String> getScanInfo(String scan) {
        if (TextUtils.isEmpty(scan)) {
            return new HashMap<>();
        }
        return NetworkUtils.getUrlValue(scan.substring(scan.indexOf('?') + 1));
    }

    /**
     * The file path of the image picked in the gallery, or null when nothing was picked.
     */
    public static String getImagePath(Activity activity, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return FileUtils.getRealPathFromUri(activity, data.getData());
    }
}
