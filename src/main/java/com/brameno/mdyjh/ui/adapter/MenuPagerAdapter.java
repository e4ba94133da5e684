package com.brameno.mdyjh.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brameno.mdyjh.model.HomeMenu;

import java.util.List;

/**
 * Pager whose tabs come from the home menu list and whose pages come from the fragment list.
 */
public class MenuPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<HomeMenu> mChannels;

    public MenuPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(List<Fragment> fragments, List<HomeMenu> channels) {
        this.fragments = fragments;
        mChannels = channels;
    }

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
        return mChannels.get(position).title;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
