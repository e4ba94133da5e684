/*
 * Reads the device's connectivity through ConnectivityManager, checks URL prefixes, splits query
 * strings into key/value maps, and builds signed page URLs from string-resource templates. The
 * three URL builders share one recipe: a fresh timestamp and the application's token join the
 * child ID and school year into a key, and that key's MD5 fills the last template argument. No
 * state is kept between calls.
 */
package com.brameno.mdyjh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 网络工具类
 */
public class NetworkUtils {

    //未知（断网、异常）
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    //Wifi
    public static final int NETWORK_WIFI = 1;
    //移动网络
    public static final int NETWORK_MOBILE = 2;
    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * 判断网络是否连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Wi-Fi is probed before mobile; the first one found in the CONNECTED state returns true,
        // and the failure is logged only when neither is.
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        Log.d(TAG, "Network not available");
        return false;
    }

    public static int getNetworkStatus(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        // Only the active network counts; a connected network of any type other than Wi-Fi or
        // mobile still yields NETWORK_CLASS_UNKNOWN, as does having no active network.
        if (networkInfo != null && networkInfo.isConnected()) {
            int networkType = networkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }

        return NETWORK_CLASS_UNKNOWN;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, so callers must check before use.
        return connManager.getActiveNetworkInfo();
    }

    /**
     * 检测url是否合法
     */
    public static boolean isNetworkUrl(String isUrl) {
        if (TextUtils.isEmpty(isUrl)) {
            return false;
        }
        return isUrl.indexOf("http://") == 0 || isUrl.indexOf("https://") == 0;
    }

    /**
     * 获取带签名的URL
     */
    public static String getStudyWeighURL(Context context, int schoolYear, String childID) {
        String timeStamp = SystemUtils.getTimestamp();
        String ngToken = MDApplication.getInstance().getToken();
        // The hashed key concatenates the same six values given as format arguments 0 to 5, in
        // that order, and its MD5 is passed as argument 6; for example, childID "7" and schoolYear
        // 2 start the key with "72".
        String authKey = childID + schoolYear + "SIGN_KEY_PLACEHOLDER" + timeStamp + "1" + ngToken;
        String baseURL = context.getString(R.string.url_weigh_study);
        return MessageFormat.format(baseURL, childID, schoolYear,
                "SIGN_KEY_PLACEHOLDER", timeStamp, "1", ngToken, MD5Utils.md5(authKey));
    }

    /**
     * 获取带签名的URL
     */
    public static String getQualityWeighURL(Context context, int schoolYear, String childID) {
        String timeStamp = SystemUtils.getTimestamp();
        String ngToken = MDApplication.getInstance().getToken();
        String authKey = childID + schoolYear + "SIGN_KEY_PLACEHOLDER" + timeStamp + "1" + ngToken;
        // Same signing steps as the study URL; only the template resource differs.
        String baseURL = context.getString(R.string.url_weigh_quality);
        return MessageFormat.format(baseURL, childID, schoolYear,
                "SIGN_KEY_PLACEHOLDER", timeStamp, "1", ngToken, MD5Utils.md5(authKey));
    }

    /**
     * 获取带签名的URL
     */
    public static String getGrowthWeighURL(Context context, int schoolYear, String childID) {
        String timeStamp = SystemUtils.getTimestamp();
        String ngToken = MDApplication.getInstance().getToken();
        String authKey = childID + schoolYear + "SIGN_KEY_PLACEHOLDER" + timeStamp + "1" + ngToken;
        String baseURL = context.getString(R.string.url_weigh_growth);
        return MessageFormat.format(baseURL, childID, schoolYear,
                "SIGN_KEY_PLACEHOLDER", timeStamp, "1", ngToken, MD5Utils.md5(authKey));
    }

    /**
     * 解析URL中的参数
     */
    public static HashMap<String, String> getUrlValue(String isUrl) {
        HashMap<String, String> map = new HashMap<>();
        // Splitting on "&" and then "=" keeps only the first two parts of each piece, so
        // "a=1&b=&c" gives {a=1} and "x=1=2" maps x to 1. A repeated key keeps its last value, and
        // a leading "host/path?" stays inside the first key.
        String[] data = isUrl.split("&");

        for (int i = 0; i < data.length; i++) {
            String[] values = data[i].split("=");
            if (values.length > 1) {
                map.put(values[0], values[1]);
            }
        }
        return map;
    }
}
