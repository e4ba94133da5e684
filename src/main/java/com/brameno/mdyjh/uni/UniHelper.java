package com.brameno.mdyjh.uni;

import android.content.Context;

import com.brameno.mdyjh.utils.LogUtils;

import org.json.JSONObject;

import io.dcloud.feature.sdk.DCUniMPSDK;

/**
 * Opens the uni-app mini-programs, each under its own splash (CustomSplashView), with the given
 * arguments. The SDK itself is started in MDApplication.initUniSDK.
 */
public class UniHelper {
    private static UniHelper mInstance;

    public static UniHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UniHelper();
        }
        return mInstance;
    }

    private UniHelper() {
    }

    public void openUni(Context context, UniCategory category, JSONObject arguments) {
        try {
            DCUniMPSDK.getInstance().openUniMP(context, category.getUniCode(), CustomSplashView.class, null, arguments);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
