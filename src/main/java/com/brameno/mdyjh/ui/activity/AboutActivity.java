/*
 * Shows the about screen. The version label is filled from a resource template and the short app
 * version. Each row opens a page in WebViewNoRefreshActivity, with a title and a URL from string
 * resources or literals. The back arrow closes the screen.
 */
package com.brameno.mdyjh.ui.activity;

import android.view.View;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.utils.SystemUtils;

import java.text.MessageFormat;

public class AboutActivity extends BaseSlideActivity implements View.OnClickListener {

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_about);
        TAG = "关于我们";
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic() {
        // MessageFormat puts the value from SystemUtils.getVersionShort into the placeholders of
        // the version template, so the template must carry the {0}-style slot.
        getTextView(R.id.tv_version).setText(MessageFormat.format(getString(R.string.version), SystemUtils.getVersionShort(this)));
    }

    /**
     * All six views share this activity as their listener, so each one must have a matching case
     * in onClick or a tap on it does nothing.
     */
    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.ll_desc).setOnClickListener(this);
        get(R.id.ll_about).setOnClickListener(this);
        get(R.id.ll_service).setOnClickListener(this);
        get(R.id.ll_agreement).setOnClickListener(this);
        get(R.id.ll_protocol).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.ll_desc: // 产品介绍
                // This row's title is a literal, while the about row below takes its title from a
                // string resource.
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "产品介绍", getString(R.string.url_about_introduction)));
                break;
            case R.id.ll_about:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, getString(R.string.text_about), getString(R.string.url_about)));
                break;
            case R.id.ll_service:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "客服中心", getString(R.string.url_service)));
                break;
            case R.id.ll_agreement:
                // The agreement and protocol rows pass an empty title to newIntent, unlike the
                // other rows.
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", mContext.getString(R.string.url_agreement)));
                break;
            case R.id.ll_protocol:
                startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", mContext.getString(R.string.url_protocol)));
                break;
        }
    }
}
