/*
 * Shows one home activity by id. The id travels in the intent, the presenter fetches the details,
 * and the view callback sets the title and loads the details' click_url into the inherited web
 * view. The base page-loading step is skipped, so nothing loads until the reply arrives.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HomeActivityDetails;
import com.brameno.mdyjh.presenter.WebActivityPresenter;
import com.brameno.mdyjh.view.IWebActivityView;

/**
 * An activity's page: its details are fetched first, then its link is shown under its title.
 */
public class WebActivityActivity extends WebViewNoRefreshActivity implements IWebActivityView {
    private WebActivityPresenter mActivityPresenter;

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, WebActivityActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void processLogic() {
        // Replaces the base processLogic without calling it, so the intent's url, the share button
        // and the bury timer are not used here.
        mActivityPresenter = new WebActivityPresenter(this);
        mActivityPresenter.onGetDetail(getIntent().getStringExtra("id"));
    }

    @Override
    public void onGetDetailResp(HomeActivityDetails homeActivityDetails) {
        // With no details or an empty click_url, the screen stays blank under an empty title.
        if (homeActivityDetails == null || TextUtils.isEmpty(homeActivityDetails.click_url)) {
            return;
        }
        // A non-empty mTitle keeps the page's own title from replacing this one in
        // onReceivedTitle.
        mTitle = homeActivityDetails.title;
        setViewText(R.id.tv_title, homeActivityDetails.title);
        webView.loadUrl(homeActivityDetails.click_url);
    }

    @Override
    protected void onDestroy() {
        if (mActivityPresenter != null) {
            mActivityPresenter.detachView();
        }
        super.onDestroy();
    }
}
