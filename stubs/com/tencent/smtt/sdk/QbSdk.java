// Stand-in for Tencent's X5 browser kernel (TBS): its set-up reports that the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5: whether the X5 kernel (rather than the system WebView) is in use. */
        void onViewInitFinished(boolean isX5);
    }
}
