/*
 * Tag screen with two tabs, each an InterestTagFragment inside a ViewPager that is linked to an
 * XTabLayout. The first tab, "全部标签", gets newInstance(false), and the second, "已关注标签", gets
 * newInstance(true).
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.ui.adapter.ChannelPagerAdapter;
import com.brameno.mdyjh.ui.fragment.InterestTagFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class InterestTagActivity extends BaseSlideActivity implements View.OnClickListener {
    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;
    private List<Channel> mChannelList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private ChannelPagerAdapter mChannelPagerAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, InterestTagActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_interest_tag);
        TAG = "兴趣标签";
    }

    @Override
    protected void bindViews() {
        mChannelLayout = (XTabLayout) get(R.id.channel_tab);
        mViewPage = (ViewPager) get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        mChannelList.add(new Channel("0", "全部标签"));
        mChannelList.add(new Channel("1", "已关注标签"));

        mFragments.add(InterestTagFragment.newInstance(false));
        mFragments.add(InterestTagFragment.newInstance(true));

        // The channel list and the fragment list are matched by index, so tab n's label belongs to
        // fragment n. Both lists must be added to in the same order.
        if (mChannelPagerAdapter == null) {
            mChannelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        }
        mChannelPagerAdapter.setDatas(mFragments, mChannelList);
        mViewPage.setAdapter(mChannelPagerAdapter);
        // With the limit set to the tab count (2), both fragments stay alive while switching tabs.
        mViewPage.setOffscreenPageLimit(mChannelList.size());
        // This runs after setAdapter so the tab strip is built from a pager that already has its
        // pages.
        mChannelLayout.setupWithViewPager(mViewPage);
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
}
