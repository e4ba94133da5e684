/*
 * Works like the base page, but turns pull-to-refresh on from the can_refresh extra. A pull
 * reloads the web view.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

/**
 * The web page with pull-to-refresh, when can_refresh is true.
 */
public class WebViewActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String title, String url, boolean canRefresh) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("can_refresh", canRefresh);
        return intent;
    }

    @Override
    protected void processLogic() {
        // Needs bindViews to have assigned swipeRefreshLayout. A missing extra reads as false and
        // leaves refresh off.
        swipeRefreshLayout.setEnabled(getIntent().getBooleanExtra("can_refresh", false));
        super.processLogic();
    }
}
