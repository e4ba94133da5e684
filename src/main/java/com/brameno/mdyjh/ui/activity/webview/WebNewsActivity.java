/*
 * Shows one news article. The news and mp ids travel in the intent, the presenter fetches the
 * details, and the callback sets the title and loads link_url into the inherited web view. The
 * base loading step is skipped, so nothing loads before the reply.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.NewsDetails;
import com.brameno.mdyjh.presenter.WebNewsPresenter;
import com.brameno.mdyjh.view.IWebNewsView;

/**
 * A news article: its details are fetched first, then its link is shown under its title.
 */
public class WebNewsActivity extends WebViewNoRefreshActivity implements IWebNewsView {
    private WebNewsPresenter mNewsPresenter;

    public static Intent newIntent(Context context, String newsId, String mpId) {
        Intent intent = new Intent(context, WebNewsActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("mp_id", mpId);
        return intent;
    }

    @Override
    protected void processLogic() {
        // Does not call super.processLogic(), so the base url loading, the share button and the
        // bury timer are skipped.
        mNewsPresenter = new WebNewsPresenter(this);
        mNewsPresenter.onGetNewsDetail(getIntent().getStringExtra("news_id"), getIntent().getStringExtra("mp_id"));
    }

    @Override
    public void onGetNewsDetailResp(NewsDetails newsDetails) {
        // A missing reply or an empty link_url leaves the page blank with no title.
        if (newsDetails == null || TextUtils.isEmpty(newsDetails.link_url)) {
            return;
        }
        // A non-empty mTitle stops onReceivedTitle from overwriting the bar with the page's title.
        mTitle = newsDetails.title;
        setViewText(R.id.tv_title, newsDetails.title);
        webView.loadUrl(newsDetails.link_url);
    }

    @Override
    protected void onDestroy() {
        if (mNewsPresenter != null) {
            mNewsPresenter.detachView();
        }
        super.onDestroy();
    }
}
