/*
 * Two factories for the base page. One passes only the address; the other adds share_url, cover,
 * share_title and content, which the base screen reads to show its share button and fill the share
 * dialog.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

/**
 * A pushed or timeline page; with share details the title bar can share it.
 */
public class WebTestActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebTestActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * The share button appears only if shareUrl is non-empty. title goes into share_title, not
     * title, so the bar still shows the page's own title.
     */
    public static Intent newIntent(Context context, String url, String shareUrl, String cover, String title, String content) {
        Intent intent = newIntent(context, url);
        intent.putExtra("share_url", shareUrl);
        intent.putExtra("cover", cover);
        intent.putExtra("share_title", title);
        intent.putExtra("content", content);
        return intent;
    }
}
