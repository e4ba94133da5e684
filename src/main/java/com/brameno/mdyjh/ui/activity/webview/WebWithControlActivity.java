/*
 * Two factories for the base page: one with an address only, the other also with a bury type for
 * view-time reporting.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

/**
 * A page with the back and close controls of the title bar.
 */
public class WebWithControlActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebWithControlActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * A non-zero buryType makes the base processLogic call onBuryStart. 0 means no report.
     */
    public static Intent newIntent(Context context, String url, int buryType) {
        Intent intent = newIntent(context, url);
        intent.putExtra("bury_type", buryType);
        return intent;
    }
}
