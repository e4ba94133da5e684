/*
 * Supplies sticker pages to a ViewPager from two parallel lists given to setDatas: fragments by
 * position, and StickerMenu entries that set the page count and tab titles. setDatas must run
 * before the pager asks for the count, and the fragment list needs at least as many entries as the
 * channel list.
 */
package com.brameno.mdyjh.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brameno.mdyjh.model.StickerMenu;

import java.util.List;

public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private boolean[] fragmentsUpdateFlag = null;
    private List<StickerMenu> mChannels;
    private int mChildCount = 0;
    private final FragmentManager mFm;

    public StickerPagerAdapter(FragmentManager fm) {
        super(fm);
        this.mFm = fm;
    }

    public void setDatas(List<Fragment> fras, List<StickerMenu> channels) {
        this.fragments = fras;
        this.mChannels = channels;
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
        return mChannels == null ? "" : mChannels.get(position).sticker_name;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so lists passed to
        // a later setDatas call take effect.
        return POSITION_NONE;
    }
}
