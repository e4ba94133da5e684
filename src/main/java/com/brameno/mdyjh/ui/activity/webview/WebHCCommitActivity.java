/*
 * Builds the committed-entry address from the R.string.url_hc_commit pattern and the current user
 * id, then lets the base page load it under the page's own title.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;

import java.text.MessageFormat;

/**
 * The user's entry in the creation match, once it is committed.
 */
public class WebHCCommitActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WebHCCommitActivity.class);
        return intent;
    }

    @Override
    protected void processLogic() {
        // Must come before super.processLogic(), which is where mUrl is loaded.
        mUrl = MessageFormat.format(getString(R.string.url_hc_commit), MDApplication.getInstance().getUserInfo().user_id);
        super.processLogic();
    }
}
