/*
 * Wraps Android logging under one fixed tag. Each method writes only while the static enabled flag
 * is true, and that flag starts false.
 */
package app.printer.util;

import android.util.Log;

/**
 * Desc：日志工具
 */
public final class Logger {
    public static boolean enabled;
    /**
     * TAG标签
     */
    private static final String TAG = "SDKLogUtil";

    public static void info(String content) {
        if (enabled)
            Log.i(TAG, content);
    }

    public static void error(String msg, Throwable throwable) {
        if (enabled)
            Log.e(TAG, msg, throwable);
    }

    public static void warn(String msg) {
        if (enabled)
            Log.w(TAG, msg);
    }
}
