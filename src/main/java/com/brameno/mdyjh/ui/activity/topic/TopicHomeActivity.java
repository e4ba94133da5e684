/*
 * Shows the topic home: a banner with four tabs of `TopicHomeFragment`, each built with its own
 * type code, held in a `ViewPager` under a `CoordinatorTabLayout` with pull-to-refresh. Banner
 * data comes from the presenter, and tapping a banner opens its resource. A pull posts a
 * `RefreshEvent` carrying the current tab's type on EventBus and stops the indicator. The "start"
 * extra picks the first tab and the "bury_type" extra sets `mBuryType`.
 */
package com.brameno.mdyjh.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.HomeBanner;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.model.topic.TopicDialogBean;
import com.brameno.mdyjh.model.topic.TopicHome;
import com.brameno.mdyjh.presenter.topic.TopicHomePresenter;
import com.brameno.mdyjh.ui.adapter.topic.TopicPagerAdapter;
import com.brameno.mdyjh.ui.fragment.TopicHomeFragment;
import com.brameno.mdyjh.ui.view.CoordinatorTabLayout.CoordinatorTabLayout;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.topic.ITopicHomeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopicHomeActivity extends BaseMvpSlideActivity<TopicHomePresenter>
        implements ITopicHomeView, View.OnClickListener {
    /**
     * Array order fixes the tab positions. `initFragments` gives Follow type 3, Hottest 2, Newest
     * 1 and Joined 4, so pages 0 to 3 hold types 3, 2, 1 and 4.
     */
    private final String[] mTitles = {"关注", "最热", "最新", "参与"};
    /**
     * Shared by all four fragments. It only stops the refresh spinner, and `swipeRefreshLayout` is
     * assigned in `bindViews` before any refresh can run.
     */
    private TopicHomeFragment.onRefreshListener mListener = new TopicHomeFragment.onRefreshListener() {
        @Override
        public void onRefresh() {
            swipeRefreshLayout.setRefreshing(false);
        }
    };
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<Fragment> mFragments;
    private CoordinatorTabLayout mCoordinatorTabLayout;
    private ViewPager mViewPager;
    private List<HomeBanner> mBannerData;

    public static Intent newIntent(Context context, int bury_type, int start) {
        Intent intent = new Intent(context, TopicHomeActivity.class);
        intent.putExtra("bury_type", bury_type);
        intent.putExtra("start", start);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic_home);
    }

    @Override
    protected TopicHomePresenter createPresenter() {
        return new TopicHomePresenter(this);
    }

    /**
     * Each title matches one branch, so exactly one fragment is added per title, in title order.
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            if (mTitles[i].equals("最新")) {
                mFragments.add(TopicHomeFragment.newInstance(1)
                        .setListener(mListener));
            }
            if (mTitles[i].equals("最热")) {
                mFragments.add(TopicHomeFragment.newInstance(2)
                        .setListener(mListener));
            }
            if (mTitles[i].equals("关注")) {
                mFragments.add(TopicHomeFragment.newInstance(3)
                        .setListener(mListener));
            }
            if (mTitles[i].equals("参与")) {
                mFragments.add(TopicHomeFragment.newInstance(4)
                        .setListener(mListener));
            }
        }
    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.view_pager);
        // With four pages, a limit of 4 keeps every page alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        // When "start" is absent, position 1 opens the Hottest tab.
        int position = getIntent().getIntExtra("start", 1);
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void bindViews() {
        // Fragments must exist before the pager adapter is built, and the pager must exist before
        // the tab layout is set up with it.
        initFragments();
        initViewPager();
        swipeRefreshLayout = get(R.id.swipeRefreshLayout);
        mCoordinatorTabLayout = get(R.id.coordinator);
        mCoordinatorTabLayout.setTranslucentStatusBar(this)
                .setRefreshView(swipeRefreshLayout)
                .setupWithViewPager(mViewPager);
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetTopicBanner();
        }
        mBuryType = getIntent().getIntExtra("bury_type", 0);
        onBuryStart();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        // `position` indexes `mBannerData`, which is filled by `onGetTopicBannerResp`. 18 is
        // passed through to `gotoHomeBannerRes`.
        mCoordinatorTabLayout.addOnBannerClickListener(position -> UserUtils.gotoHomeBannerRes(mContext, mBannerData.get(position), 18));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // map the current tab to the fragment type it shows
            int position = mViewPager.getCurrentItem();
            int type;
            // Mirrors `initFragments`. For example, position 2 is Newest, so type 1 is posted. Any
            // other position falls back to type 3.
            if (position == 0) {
                type = 3;
            } else if (position == 1) {
                type = 2;
            } else if (position == 2) {
                type = 1;
            } else if (position == 3) {
                type = 4;
            } else {
                type = 3;
            }
            EventBus.getDefault().post(new RefreshEvent(type));
            // The indicator is stopped right after the event is posted, not after the reload.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetTopicBannerResp(List<HomeBanner> data_list) {
        // A null list leaves any earlier banner data in place. The URLs are added in list order,
        // so a banner's click position matches its index in `mBannerData`.
        if (data_list == null) {
            return;
        }
        mBannerData = data_list;
        List<String> url_array = new ArrayList<>();
        for (int i = 0; i < mBannerData.size(); i++) {
            url_array.add(mBannerData.get(i).cover_image_url);
        }
        mCoordinatorTabLayout.setImageArray(url_array);
    }

    /**
     * These view callbacks have empty bodies, so this screen acts only on the banner response.
     */
    @Override
    public void onGetTopicResResp(List<TopicHome> data_list) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onDeleteTopicResp(int idx) {

    }

    @Override
    public void onReportResp() {

    }

    @Override
    public void onGetTopicDialogResp(TopicDialogBean data) {

    }
}
