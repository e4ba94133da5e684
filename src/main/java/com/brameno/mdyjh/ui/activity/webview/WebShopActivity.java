/*
 * Opens a shop address passed in the intent. When a product id comes with it, the id is saved to
 * the product history after the base page has started loading.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brameno.mdyjh.utils.UserUtils;

/**
 * A shop page, titled by the page. Opening a product (product_id) records it in the user's
 * product history.
 */
public class WebShopActivity extends WebViewNoRefreshActivity {

    /**
     * Passes an empty id and product id, so no history entry is saved.
     */
    public static Intent newIntent(Context context, String url) {
        return newIntent(context, "", "", url);
    }

    public static Intent newIntent(Context context, String id, String productId, String url) {
        Intent intent = new Intent(context, WebShopActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("product_id", productId);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void processLogic() {
        // Runs first, so the page load is started before the history write.
        super.processLogic();
        String productId = getIntent().getStringExtra("product_id");
        // A null or empty product id skips the history.
        if (!TextUtils.isEmpty(productId)) {
            UserUtils.onSaveProductHistory(productId);
        }
    }
}
