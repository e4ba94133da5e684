/*
 * Opens a ticket address from the intent in the base page, titled by the page itself since no
 * title extra is passed.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

/**
 * The page of a scanned ticket.
 */
public class WebTicketActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebTicketActivity.class);
        intent.putExtra("url", url);
        return intent;
    }
}
