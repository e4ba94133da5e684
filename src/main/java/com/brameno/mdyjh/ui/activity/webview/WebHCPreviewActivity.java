/*
 * Loads the preview address built from the user id and shows a commit button. A tap on it hands
 * the intent's HCBasicInfo and image address string to the presenter. Either presenter reply,
 * update or commit, ends the screen with RESULT_OK, so the caller can act on that result.
 */
package com.brameno.mdyjh.ui.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HCBasicInfo;
import com.brameno.mdyjh.model.HCCommitResp;
import com.brameno.mdyjh.presenter.WebHCPreviewPresenter;
import com.brameno.mdyjh.view.IWebHCPreviewView;

import java.text.MessageFormat;

/**
 * The preview of a creation match entry; its commit button sends the entry, and the screen then
 * closes with RESULT_OK.
 */
public class WebHCPreviewActivity extends WebViewNoRefreshActivity implements IWebHCPreviewView {
    private WebHCPreviewPresenter mPreviewPresenter;

    /**
     * info must be Parcelable, since onClick reads it back with getParcelableExtra. imageUrls is
     * passed on as one string.
     */
    public static Intent newIntent(Context context, HCBasicInfo info, String imageUrls) {
        Intent intent = new Intent(context, WebHCPreviewActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("image_urls", imageUrls);
        return intent;
    }

    @Override
    protected void processLogic() {
        // The presenter is created here and used later by onClick. The url is set before
        // super.processLogic() so that the base loads it.
        mPreviewPresenter = new WebHCPreviewPresenter(this);
        mUrl = MessageFormat.format(getString(R.string.url_hc_preview), MDApplication.getInstance().getUserInfo().user_id);
        get(R.id.tv_commit).setVisibility(View.VISIBLE);
        super.processLogic();
    }

    @Override
    protected void setListener() {
        // The base listeners for back, close, share, refresh and system back are kept, and the
        // commit button is added with this activity as its handler.
        super.setListener();
        get(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returning here means the commit button is not passed to UserUtils.disableView, unlike
        // the taps that go on to the base handler.
        if (v.getId() == R.id.tv_commit) {
            HCBasicInfo info = getIntent().getParcelableExtra("info");
            mPreviewPresenter.onCommitHC(info, getIntent().getStringExtra("image_urls"));
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onUpdateHCResp() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Closes the screen the same way as onUpdateHCResp. The reply's content is not read.
     */
    @Override
    public void onCommitHCResp(HCCommitResp hcCommitResp) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before processLogic has created the
        // presenter.
        if (mPreviewPresenter != null) {
            mPreviewPresenter.detachView();
        }
        super.onDestroy();
    }
}
