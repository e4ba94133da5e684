// Plain stand-in for the uni-app mini-program SDK (DCUniMP): the splash view shown while a mini program starts.
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appId, String iconPath, String appName);

    void onCloseSplash(ViewGroup rootView);
}
