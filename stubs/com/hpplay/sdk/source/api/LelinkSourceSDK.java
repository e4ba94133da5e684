// Stand-in for the Lebo cast SDK's LelinkSourceSDK: no cast service here, so a search finds no device.
package com.hpplay.sdk.source.api;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {

    private static final int BROWSE_SUCCESS = 1;
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBrowseListener browseListener;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    /**
     * Posts a success result with an empty device list to the main thread, unlike the Lelink SDK,
     * which searches the network for receivers.
     */
    public void startBrowse() {
        handler.post(() -> {
            if (browseListener != null) {
                browseListener.onBrowse(BROWSE_SUCCESS, new ArrayList<LelinkServiceInfo>());
            }
        });
    }

    public void stopBrowse() {
        handler.removeCallbacksAndMessages(null);
    }
}
