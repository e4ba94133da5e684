/*
 * Pages a list of fragments under channel titles and rebuilds every page whenever the data set
 * changes.
 */
package com.brameno.mdyjh.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brameno.mdyjh.model.FrameMenu;

import java.util.List;

public class FramePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<FrameMenu> mChannels;       //频道列表
    private int mChildCount = 0;
    private boolean[] fragmentsUpdateFlag;
    private final FragmentManager mFm;

    public FramePagerAdapter(FragmentManager fm) {
        super(fm);
        mFm = fm;
    }

    /**
     * Stores both lists as given. Call it before the pager first asks for the count, and keep the
     * fragment list at least as long as the channel list, since the count comes from the channels.
     */
    public void setDatas(List<Fragment> list, List<FrameMenu> mChannels) {
        this.fragments = list;
        this.mChannels = mChannels;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mChannels == null) {
            return "";
        }
        return mChannels.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate each page on notifyDataSetChanged, so
        // new lists passed to setDatas take effect.
        return POSITION_NONE;
    }
}
