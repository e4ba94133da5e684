package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.R;

/**
 * A page shown full screen in landscape (set in the manifest), without the title bar.
 */
public class WebLandViewActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebLandViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void processLogic() {
        get(R.id.rl_title).setVisibility(View.GONE);
        super.processLogic();
    }
}
