/*
 * getTotalCacheSize adds up the recursive sizes of getCacheDir and getExternalCacheDir and formats
 * the total in 1024-based units. clearAllCache deletes what is inside both folders through
 * FileUtils.deleteDir but keeps the folders themselves. A folder that is null or missing counts as
 * 0 bytes and as already cleared.
 */
package com.brameno.mdyjh.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache folders (internal and external): their size, and emptying them.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * true when everything in the cache folders was deleted.
     */
    public static boolean clearAllCache(Context context) {
        // The internal result is stored first and the external folder is cleared in the return, so
        // a failure inside one folder never skips the other.
        boolean cleared = deleteContents(context.getCacheDir());
        return deleteContents(context.getExternalCacheDir()) && cleared;
    }

    private static boolean deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        boolean deleted = true;
        File[] children = dir.listFiles();
        // When listFiles returns null, nothing is deleted and the folder still counts as cleared.
        if (children != null) {
            for (File child : children) {
                // &= carries on after a child fails to delete, so the rest are still tried and the
                // result reports the failure.
                deleted &= FileUtils.deleteDir(child);
            }
        }
        return deleted;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. 0 → "0KB", 1536 → "1.50KB", 5 MB → "5.00MB".
     */
    private static String getFormatSize(long size) {
        // Units step by 1024, and anything under 1024 bytes reads as 0KB rather than a byte count.
        double kiloByte = size / 1024d;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        return scale(gigaByte) + "GB";
    }

    private static String scale(double value) {
        // new BigDecimal(double) keeps the double's exact binary value before HALF_UP rounding to
        // two places, so 1.005 becomes 1.00.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
