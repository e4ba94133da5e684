package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

/**
 * A printing page (templates, web-page printing) under the given title; the page reaches the
 * printing through the web bridge.
 */
public class WebViewPrinterActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewPrinterActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * isWeb marks the web-page printing entry; the page is opened the same way.
     */
    public static Intent newIntent(Context context, String title, String url, boolean isWeb) {
        Intent intent = newIntent(context, title, url);
        intent.putExtra("is_web", isWeb);
        return intent;
    }
}
