package com.brameno.mdyjh.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * Facts about the app and the device that the requests carry, and URL helpers.
 */
public class SystemUtils {

    /**
     * The request time in seconds, as the server signs it.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static PackageInfo getPackageInfo() {
        Context context = MDApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's version name, e.g. "3.2.1"; "" when unknown.
     */
    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The version as the screens show it, e.g. "V3.2.1".
     */
    public static String getVersionShort(Context context) {
        return "V" + getAppVersion();
    }

    /**
     * Android's version, e.g. "14".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceId() {
        return UserUtils.getDeviceId();
    }

    /**
     * Adds a timestamp parameter, so a web page is loaded fresh rather than from the cache.
     */
    public static String addUrlStamp(String url) {
        return addUrlParameter(url, "timestamp=" + getTimestamp());
    }

    /**
     * Appends "key=value" to the URL's query.
     */
    public static String addUrlParameter(String url, String parameter) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + parameter;
    }

    /**
     * Whether a task of the package is alive (has screens).
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))
                    || (task.topActivity != null && packageName.equals(task.topActivity.getPackageName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the app's process is not the one the user sees.
     */
    public static boolean isInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * Whether location is on (GPS or network): Bluetooth scans need it.
     */
    public static boolean isOpenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Whether two cast devices are the same one.
     */
    public static boolean isContains(LelinkServiceInfo info, LelinkServiceInfo selectInfo) {
        if (info == null || selectInfo == null) {
            return false;
        }
        return TextUtils.equals(info.getName(), selectInfo.getName());
    }
}
