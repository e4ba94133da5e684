package com.brameno.mdyjh.ui.activity.xjdh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.WebViewUtils;

/**
 * 专题研究、资源详情网页
 */
public class WebZTYJActivity extends BaseSlideActivity implements View.OnClickListener {
    private WebView web_view;

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, WebZTYJActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_web_ztyj);
    }

    @Override
    protected void bindViews() {
        web_view = get(R.id.web_view);
        WebViewUtils.initWebView(this, web_view);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtils.onLoad(web_view, url);
            }
        });
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setViewText(R.id.tv_title, title);
            }
        });
    }

    @Override
    protected void processLogic() {
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        web_view.destroy();
        super.onDestroy();
    }
}
