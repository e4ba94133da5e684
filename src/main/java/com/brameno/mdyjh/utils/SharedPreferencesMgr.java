/*
 * Static getters and setters over one private preferences file, opened again on each call through
 * the application instance, so any caller reads what any other caller wrote. Writes use apply(),
 * which updates the in-memory values at once and saves them to disk in the background.
 */
package com.brameno.mdyjh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brameno.mdyjh.MDApplication;

/**
 * The app's settings file, read and written from anywhere through the application context.
 */
public class SharedPreferencesMgr {

    /**
     * Name of the preferences file; changing it makes every stored value read back as its default.
     */
    private static final String FILE_NAME = "mdyjh_config";

    private static SharedPreferences getPreferences() {
        return MDApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void setLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
