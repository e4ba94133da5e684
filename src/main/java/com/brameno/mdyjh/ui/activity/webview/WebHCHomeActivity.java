/*
 * Builds the match home address from the R.string.url_hc_home pattern and the user id, then loads
 * it through the base page, titled by the page.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;

import java.text.MessageFormat;

/**
 * The home page of the creation match.
 */
public class WebHCHomeActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WebHCHomeActivity.class);
        return intent;
    }

    @Override
    protected void processLogic() {
        // Assigned before super.processLogic(), because the base loads whatever mUrl holds at that
        // call.
        mUrl = MessageFormat.format(getString(R.string.url_hc_home), MDApplication.getInstance().getUserInfo().user_id);
        super.processLogic();
    }
}
