// Stand-in for the uni-app mini-program SDK: no uni-app runtime here, so opening one throws.
package io.dcloud.feature.sdk;

import android.content.Context;

import org.json.JSONObject;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class DCUniMPSDK {

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private DCUniMPSDK() {
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Empty in this stub, while the real DCUniMPSDK sets up its mini-program runtime here.
     */
    public void initialize(Context context, DCSDKInitConfig config) {
    }

    public void openUniMP(Context context, String appId, Class<? extends IDCUniMPAppSplashView> splashClass,
                          String redirectPath, JSONObject arguments) throws Exception {
        throw new Exception("uni-app mini program " + appId + " is not available");
    }
}
