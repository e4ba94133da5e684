/*
 * Supplies a ViewPager with one fragment and one tab title per PrinterResMenu, taken from two
 * lists that setDatas receives together.
 */
package com.brameno.mdyjh.ui.adapter.print;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brameno.mdyjh.model.print.PrinterResMenu;

import java.util.List;

public class PrinterResMenuPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<PrinterResMenu> mChannels;
    private final FragmentManager mFm;
    private boolean[] fragmentsUpdateFlag;
    private int mChildCount = 0;

    public PrinterResMenuPagerAdapter(FragmentManager fm) {
        super(fm);
        mFm = fm;
    }

    /**
     * Both lists are kept by reference and matched by index, so fragment i belongs to channel i
     * and the fragment list must be at least as long as the channel list; call this before the
     * pager asks for its count, because getCount reads the channel list.
     */
    public void setDatas(List<Fragment> fragmentList, List<PrinterResMenu> channelList) {
        this.fragments = fragmentList;
        this.mChannels = channelList;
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
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds
        // all pages from the current lists.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mChannels == null) {
            return "";
        }
        return mChannels.get(position).material_name;
    }
}
