/*
 * Builds the exchange address from the R.string.url_vip_exchange pattern, the type extra and the
 * user id, then lets the base page load it.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;

import java.text.MessageFormat;

/**
 * The exchange page of the VIP garden cards, for the given type.
 */
public class WebVipExchangeActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, WebVipExchangeActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void processLogic() {
        // The type is converted to a string first, so MessageFormat applies no number grouping.
        // For example, 1234 stays "1234" rather than "1,234". A missing extra gives "0".
        mUrl = MessageFormat.format(getString(R.string.url_vip_exchange), String.valueOf(getIntent().getIntExtra("type", 0)), MDApplication.getInstance().getUserInfo().user_id);
        super.processLogic();
    }
}
