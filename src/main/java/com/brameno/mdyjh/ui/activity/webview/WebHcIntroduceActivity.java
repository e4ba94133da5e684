/*
 * Builds the introduction address from the R.string.url_hc_introduce pattern and the user id, then
 * loads it in the base page, titled by the page itself.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;

import java.text.MessageFormat;

/**
 * The introduction of the creation match, for users who have not entered it.
 */
public class WebHcIntroduceActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WebHcIntroduceActivity.class);
        return intent;
    }

    @Override
    protected void processLogic() {
        // Set before the super call, which loads mUrl only if it is non-empty.
        mUrl = MessageFormat.format(getString(R.string.url_hc_introduce), MDApplication.getInstance().getUserInfo().user_id);
        super.processLogic();
    }
}
