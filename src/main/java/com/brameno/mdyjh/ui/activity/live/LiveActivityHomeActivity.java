/*
 * Shows a live event's home screen, with a cover image above two tabs: a web page and an event
 * fragment. processLogic asks the presenter for the event data. Its reply comes back through
 * onGetActivityDataResp, which loads the cover and only then builds the pager and links the tab
 * strip to it. Until data arrives, the tabs have no pages.
 */
package com.brameno.mdyjh.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.live.LiveActivity;
import com.brameno.mdyjh.presenter.live.LiveActivityHomePresenter;
import com.brameno.mdyjh.ui.adapter.topic.TopicPagerAdapter;
import com.brameno.mdyjh.ui.fragment.LiveActivityHomeFragment;
import com.brameno.mdyjh.ui.fragment.WebViewFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.live.ILiveActivityHomeView;

import java.util.ArrayList;

public class LiveActivityHomeActivity
        extends BaseMvpSlideActivity<LiveActivityHomePresenter> implements ILiveActivityHomeView,
        View.OnClickListener {

    private XTabLayout      mChannelLayout;
    private ViewPager       mViewPager;
    private ArrayList<Fragment> mFragments;
    /**
     * Titles are matched to mFragments by index, so index 0 labels the web page and index 1 labels
     * LiveActivityHomeFragment; a reorder must change both.
     */
    private final String[]  mTitles = {"活动信息", "活动视频"};

    public static Intent newIntent(Context context) {
        return new Intent(context, LiveActivityHomeActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_live_activity_home);
    }

    @Override
    protected LiveActivityHomePresenter createPresenter() {
        return new LiveActivityHomePresenter(this);
    }

    @Override
    protected void bindViews() {
        ViewGroup.LayoutParams layoutParams = get(R.id.fl_cover).getLayoutParams();
        // Sets the cover height to 9/16 of the screen width for a 16:9 frame. Multiplying before
        // dividing keeps integer precision: a width of 1080 gives 9720 / 16 = 607.
        layoutParams.height = DensityUtils.getScreenWidth(this) * 9/16;
        get(R.id.fl_cover).setLayoutParams(layoutParams);
        mChannelLayout = (XTabLayout) get(R.id.xl_channel);
        mViewPager = (ViewPager) get(R.id.view_pager);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        if (null != mvpPresenter) {
            mvpPresenter.onGetActivityData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
           finish();
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetActivityDataResp(LiveActivity data) {
        // A null reply leaves the cover blank and the pager without an adapter.
        if (null == data) {
            return;
        }
        Glide.with(this).load(data.cover_img_url).into(getImageView(R.id.iv_cover));

        mFragments = new ArrayList<>();
        mFragments.add(WebViewFragment.newInstance(getString(R.string.url_live_activity)));
        mFragments.add(LiveActivityHomeFragment.newInstance());
        // With only two pages, a limit of 2 keeps both fragments alive, so the web page is not
        // reloaded after switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        mChannelLayout.setupWithViewPager(mViewPager);
        // Opens on the second tab (LiveActivityHomeFragment) instead of the web page.
        mViewPager.setCurrentItem(1);
    }
}
