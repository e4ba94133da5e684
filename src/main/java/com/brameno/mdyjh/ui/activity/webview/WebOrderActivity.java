package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

/**
 * The order page, e.g. the one shown after a payment.
 */
public class WebOrderActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebOrderActivity.class);
        intent.putExtra("url", url);
        return intent;
    }
}
