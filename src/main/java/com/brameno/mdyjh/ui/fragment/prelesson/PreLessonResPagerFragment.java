/*
 * Builds a tabbed pager of four resource lists, one PreLessonResFragment for each type 1 to 4,
 * placed beside tab titles in the same order. All four lists share one public flag. The work
 * happens in lazyLoad, after bindViews has found the tab layout and the pager. The tab layout then
 * takes its tabs from the pager.
 */
package com.brameno.mdyjh.ui.fragment.prelesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.ui.adapter.ChannelPagerAdapter;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class PreLessonResPagerFragment extends BaseFragment {
    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;
    private List<Channel> mChannelList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private ChannelPagerAdapter mChannelPagerAdapter;
    private int mType;

    public static PreLessonResPagerFragment newInstance(int type) {
        PreLessonResPagerFragment pagerFragment = new PreLessonResPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_prelesson_pager_res, null);
    }

    @Override
    protected void bindViews(View view) {
        mChannelLayout = get(R.id.channel_tab);
        mViewPage = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void lazyLoad() {
        mType = getArguments().getInt("type");
        // Only type 0 selects the public resources; any other value gives the private lists.
        boolean mIsPublic = mType == 0;
        mChannelList.add(new Channel("", "图片"));
        mChannelList.add(new Channel("", "视频"));
        mChannelList.add(new Channel("", "音频"));
        mChannelList.add(new Channel("", "动画"));
        mFragments.add(PreLessonResFragment.newInstance(1, mIsPublic));
        mFragments.add(PreLessonResFragment.newInstance(2, mIsPublic));
        mFragments.add(PreLessonResFragment.newInstance(3, mIsPublic));
        mFragments.add(PreLessonResFragment.newInstance(4, mIsPublic));
        // An existing adapter is reused. Channels and fragments are passed in matching order, so
        // tab i shows fragment i.
        if (mChannelPagerAdapter == null) {
            mChannelPagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        }
        mChannelPagerAdapter.setDatas(mFragments, mChannelList);
        mViewPage.setAdapter(mChannelPagerAdapter);
        // A limit equal to the tab count (four) keeps every child page alive, so switching tabs
        // does not rebuild the lists.
        mViewPage.setOffscreenPageLimit(mChannelList.size());
        mChannelLayout.setupWithViewPager(mViewPage);
    }
}
