/*
 * Opens the given address in the base page with no title extra, so the bar shows the page's own
 * title unless that title starts with http.
 */
package com.brameno.mdyjh.ui.activity.xjdh;

import android.content.Context;
import android.content.Intent;

import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;

/**
 * 专题研究、资源详情网页: the web page under the page's own title.
 */
public class WebZTYJActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebZTYJActivity.class);
        intent.putExtra("url", url);
        return intent;
    }
}
