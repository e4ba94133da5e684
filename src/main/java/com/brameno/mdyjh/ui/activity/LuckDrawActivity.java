/*
 * Shows a web page in a WebView. The url extra from newIntent is passed through
 * SystemUtils.addUrlStamp and then loaded, and the back button closes the screen.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;

public class LuckDrawActivity extends BaseSlideActivity implements View.OnClickListener {
    private String url;
    private WebView web_view;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, LuckDrawActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.layout_activity_luckdraw);
    }

    @Override
    protected void bindViews() {
        // The WebView must be looked up and configured here, because processLogic calls loadUrl on
        // web_view.
        initWebView();
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            // Only the stamped form of the URL is loaded; the url field keeps the value as it was
            // received.
            web_view.loadUrl(SystemUtils.addUrlStamp(url));
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        UserUtils.disableView(v);
    }

    private void initWebView() {
        web_view = get(R.id.web_view);
        // WebViewUtils applies its shared settings before any page is loaded into this view.
        WebViewUtils.initWebView(this, web_view);
    }
}
