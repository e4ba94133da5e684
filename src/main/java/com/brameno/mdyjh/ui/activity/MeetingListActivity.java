/*
 * Shows a meeting page: a header with a title, an optional advertising banner and a guide entry,
 * followed by a list of meeting items that open in a web view. Data comes from the presenter on
 * start and on each pull-down. It returns through onGetNewsListResp, which stores it in mData. The
 * guide and banner handlers read mData, so taps before the first response do nothing. The footer
 * shows a completed or error state for the last request and is reset when a new refresh starts.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.MeetingData;
import com.brameno.mdyjh.presenter.MeetingListPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.MeetingListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IMeetingListView;

import java.util.ArrayList;

public class MeetingListActivity extends BaseMvpSlideActivity<MeetingListPresenter> implements View.OnClickListener, IMeetingListView {

    private XRefreshView xv_fresh;
    private RecyclerView recyclerView;
    private MeetingListAdapter mAdapter;
    private XAdapterViewFooter mAdapterViewFooter;
    private View mHeaderView;
    private MeetingData mData;

    public static Intent newIntent(Context context) {
        return new Intent(context, MeetingListActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_meeting_list);
    }

    @Override
    protected MeetingListPresenter createPresenter() {
        return new MeetingListPresenter(this);
    }

    @Override
    protected void bindViews() {
        xv_fresh = get(R.id.xv_fresh);
        xv_fresh.setPullLoadEnable(false);
        recyclerView = get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MeetingListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(mAdapter);

        // Header and footer are attached to the adapter, so they scroll together with the items.
        mHeaderView = getLayoutInflater().inflate(R.layout.layout_meeting_list_header, null, false);
        mAdapter.setHeaderView(mHeaderView);
        mAdapterViewFooter = new XAdapterViewFooter(mContext);
        mAdapter.setFooterView(mAdapterViewFooter);

        ImageView iv_image = mHeaderView.findViewById(R.id.iv_image);
        ViewGroup.LayoutParams params = iv_image.getLayoutParams();
        // Sets the banner height to 90/330 of the screen width minus 24dp. On a 1080px screen
        // where 24dp is 72px, (1080 − 72) × 90 / 330 = 90720 / 330 = 274 after integer division.
        // Multiplying before dividing keeps the fraction from being lost early.
        params.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(24)) * 90 / 330;
        iv_image.setLayoutParams(params);
    }

    @Override
    protected void setListener() {
        mHeaderView.findViewById(R.id.tv_back).setOnClickListener(this);
        mHeaderView.findViewById(R.id.fl_guide).setOnClickListener(this);
        mHeaderView.findViewById(R.id.iv_image).setOnClickListener(this);
        xv_fresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });

        // The click position is used as an index into mData.news_list, the same list last passed
        // to the adapter. Each item opens with its URL, title, description and cover image.
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(WebViewNoRefreshActivity.newIntent(
                this, mData.news_list.get(position).click_url,
                mData.news_list.get(position).title,
                mData.news_list.get(position).meeting_desc,
                mData.news_list.get(position).cover_img_url)));
    }

    @Override
    protected void processLogic() {
        onGetData();
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetNewsList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.fl_guide: {
                // The guide opens only after a response has supplied a non-empty click_url.
                if (mData != null && !TextUtils.isEmpty(mData.click_url)) {
                    startActivity(WebShopActivity.newIntent(mContext, mData.click_url));
                }
                break;
            }

            case R.id.iv_image:
                skipAd();
                break;
        }
        UserUtils.disableView(v);
    }

    private void skipAd() {
        // The banner opens only when the ad block has a non-empty click_url, the same condition
        // that makes the banner visible.
        if (mData != null && mData.adv_map != null && !TextUtils.isEmpty(mData.adv_map.click_url)) {
            startActivity(WebViewNoRefreshActivity.newIntent(
                    this, mData.adv_map.click_url,
                    mData.adv_map.title,
                    mData.adv_map.adv_desc,
                    mData.adv_map.cover_img_url));
        }

    }

    protected void onStartRefresh() {
        // The footer's completed state is cleared before refetching, so only the new response
        // decides whether completed or error is shown.
        xv_fresh.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void onStopRefresh() {
        xv_fresh.post(() -> xv_fresh.stopRefresh());
    }
    private void setViewText(TextView tv, String text) {
        tv.setText(text);
    }

    @Override
    public void onGetNewsListResp(MeetingData data) {
        if (data != null) {
            // When a response carries no list, the previous list is kept so that a header-only
            // reply does not empty the screen.
            if (data.news_list == null && mData != null) {
                data.news_list = mData.news_list;
            }
            mData = data;
            setViewText(mHeaderView.findViewById(R.id.tv_desc), data.title);
            // The banner and divider are shown together only when the ad has a link. Otherwise
            // both are removed from the layout with GONE.
            if (mData.adv_map != null && !TextUtils.isEmpty(mData.adv_map.click_url)) {
                mHeaderView.findViewById(R.id.iv_image).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                Glide.with(this).load(mData.adv_map.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into((ImageView) mHeaderView.findViewById(R.id.iv_image));
            } else {
                mHeaderView.findViewById(R.id.iv_image).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.line).setVisibility(View.GONE);
            }
            if (mData.news_list != null) {
                mAdapter.setNewData(mData.news_list);
            }

            mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
        } else {
            // A null response keeps the old mData and list and only shows the error footer.
            mAdapterViewFooter.setErrorViewVisible(View.VISIBLE);
        }
        // Runs on both branches, so the refresh indicator always stops.
        onStopRefresh();
    }
}
