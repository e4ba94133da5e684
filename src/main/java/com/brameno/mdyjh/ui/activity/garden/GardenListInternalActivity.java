/*
 * Hosts two tabbed kindergarten lists, each a GardenListInternalFragment inside a ViewPager linked
 * to XTabLayout. processLogic builds the tab titles and fragments in matching order and hands both
 * to ChannelPagerAdapter. The search button passes the current tab index to the search screen. A
 * RESULT_OK reply on request 1002 makes every fragment refresh.
 */
package com.brameno.mdyjh.ui.activity.garden;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.ui.activity.set.UserGardenSearchActivity;
import com.brameno.mdyjh.ui.adapter.ChannelPagerAdapter;
import com.brameno.mdyjh.ui.fragment.GardenListInternalFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

// 校内园所管理
public class GardenListInternalActivity extends BaseSlideActivity implements
        View.OnClickListener {
    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;
    private ChannelPagerAdapter mChannelPagerAdapter;
    /**
     * Parallel to mFragments: the title at index i labels the fragment at index i.
     */
    private List<Channel> mChannelList = new ArrayList<>();
    /**
     * Holds only GardenListInternalFragment instances, which the cast in onActivityResult relies
     * on.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, GardenListInternalActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_garden_list_internal);
        TAG = "我的幼儿园";
    }

    @Override
    protected void bindViews() {
        mChannelLayout = get(R.id.channel_tab);
        mViewPage = get(R.id.view_pager);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_search).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Titles and fragments are added in the same order because setDatas pairs them by index.
        mChannelList.add(new Channel("1", "我培训的"));
        mChannelList.add(new Channel("0", "我加入的"));

        mFragments.add(GardenListInternalFragment.newInstance(0));
        mFragments.add(GardenListInternalFragment.newInstance(1));

        // The adapter is created only once, even if processLogic runs again.
        if (null == mChannelPagerAdapter) {
            mChannelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        }
        mChannelPagerAdapter.setDatas(mFragments, mChannelList);
        mViewPage.setAdapter(mChannelPagerAdapter);
        // An offscreen limit equal to the tab count (2 here) keeps every page's fragment alive.
        // This lets onActivityResult refresh pages that are not on screen.
        mViewPage.setOffscreenPageLimit(mChannelList.size());
        mChannelLayout.setupWithViewPager(mViewPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
            } break;
            case R.id.iv_search: {
                // 搜索
                startActivityForResult(
                        UserGardenSearchActivity.newIntent(this, mViewPage.getCurrentItem()),
                        1002);
            } break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // Refreshes every tab, not just the current one, since the search may have changed
            // either list.
            for (int i = 0; i < mFragments.size(); i++) {
                GardenListInternalFragment fragment = (GardenListInternalFragment) mFragments.get(i);
                fragment.startRefresh();
            }
        }
    }
}
