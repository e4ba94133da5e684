package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

/**
 * A page of the user's own (tickets, sign-ups, dashboard) under the given title.
 */
public class WebSignActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebSignActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }
}
