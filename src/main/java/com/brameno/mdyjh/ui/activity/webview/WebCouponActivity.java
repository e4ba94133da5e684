/*
 * Fills the R.string.url_coupon pattern with the logged-in user's id and hands the result to the
 * base page to load.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;

import java.text.MessageFormat;

/**
 * The user's coupons.
 */
public class WebCouponActivity extends WebViewNoRefreshActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WebCouponActivity.class);
        intent.putExtra("title", "我的优惠券");
        return intent;
    }

    @Override
    protected void processLogic() {
        // Set before super.processLogic(), which loads mUrl only when it is non-empty. The intent
        // carries no url extra here.
        mUrl = MessageFormat.format(getString(R.string.url_coupon), MDApplication.getInstance().getUserInfo().user_id);
        super.processLogic();
    }
}
