package com.brameno.mdyjh.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager whose tabs come from an item list and whose pages come from the fragment list; the
 * subclass names the title of an item.
 */
public abstract class TitlePagerAdapter<T> extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<T> mChannels;

    public TitlePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(List<Fragment> fragments, List<T> channels) {
        this.fragments = fragments;
        mChannels = channels;
    }

    protected abstract CharSequence getTitle(T channel);

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return mChannels == null ? 0 : mChannels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mChannels == null) {
            return "";
        }
        return getTitle(mChannels.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
