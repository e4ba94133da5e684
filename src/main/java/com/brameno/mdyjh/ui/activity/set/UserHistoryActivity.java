/*
 * Shows two tabbed history pages, each a fragment in a ViewPager that is tied to the tab layout.
 * Back presses go to the Jzvd video player first, and all of its videos are released when the
 * activity is destroyed.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.ui.adapter.ChannelPagerAdapter;
import com.brameno.mdyjh.ui.fragment.NewsHistoryFragment;
import com.brameno.mdyjh.ui.fragment.ShopHistoryFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHistoryActivity extends BaseSlideActivity implements View.OnClickListener {
    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;
    private ChannelPagerAdapter mChannelPagerAdapter;
    private List<Channel> mChannelList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, UserHistoryActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_history);
    }

    @Override
    protected void bindViews() {
        mChannelLayout = get(R.id.channel_tab);
        mViewPage = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        // Channels and fragments are added in matching order, so the first tab title goes with the
        // first fragment and the second with the second.
        mChannelList.add(new Channel("0", "商品浏览"));
        mChannelList.add(new Channel("1", "资源浏览"));
        mFragments.add(ShopHistoryFragment.newInstance());
        mFragments.add(NewsHistoryFragment.newInstance());

        if (mChannelPagerAdapter == null) {
            mChannelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        }
        mChannelPagerAdapter.setDatas(mFragments, mChannelList);
        mViewPage.setAdapter(mChannelPagerAdapter);
        // An offscreen limit equal to the channel count, 2 here, keeps both pages alive while
        // switching tabs.
        mViewPage.setOffscreenPageLimit(mChannelList.size());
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

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Videos are released before the base class tears the activity down.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
