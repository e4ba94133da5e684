package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

/**
 * The page of a creation (a VR picture's details).
 */
public class WebCreationActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebCreationActivity.class);
        intent.putExtra("url", url);
        return intent;
    }
}
