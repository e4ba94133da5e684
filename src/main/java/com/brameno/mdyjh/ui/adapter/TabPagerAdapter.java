/*
 * Supplies tab pages to a ViewPager from two lists given to setDatas: fragments by position, and
 * ZTYJTab entries that give the page count and titles. setDatas must be called before the pager
 * asks for the count, with at least as many fragments as tabs.
 */
package com.brameno.mdyjh.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brameno.mdyjh.model.xjdh.ZTYJTab;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private boolean[] fragmentsUpdateFlag = null;
    private List<ZTYJTab> mTabs;
    private int mChildCount = 0;
    private final FragmentManager mFm;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.mFm = fm;
    }

    public void setDatas(List<Fragment> fras, List<ZTYJTab> tabs) {
        this.fragments = fras;
        this.mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs == null ? "" : mTabs.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page be recreated on notifyDataSetChanged, so replaced lists
        // are shown.
        return POSITION_NONE;
    }
}
