/*
 * Serves one fragment per channel to a ViewPager, titling each tab from the channel at the same
 * position. setDatas must run before the pager asks for its count, and the fragment list needs an
 * entry for every channel index.
 */
package com.brameno.mdyjh.ui.adapter.train;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brameno.mdyjh.model.train.TrainChannel;

import java.util.List;

public class TrainChannelPagerAdapter extends FragmentStatePagerAdapter {

    private int mChildCount = 0;
    private final FragmentManager mFm;
    private List<Fragment> fragments;
    private boolean[] fragmentsUpdateFlag;
    private List<TrainChannel> mChannels;

    public TrainChannelPagerAdapter(FragmentManager fm) {
        super(fm);
        mFm = fm;
    }

    /**
     * Both lists are read by the same position, so they must be in the same order.
     */
    public void setDatas(List<Fragment> fragments, List<TrainChannel> channels){
        this.fragments = fragments;
        mChannels = channels;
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
        if(mChannels == null) {
            return "";
        }
        return mChannels.get(position).tab_name;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // lists passed to setDatas take effect.
        return POSITION_NONE;
    }
}
