/*
 * Supplies the month pages of the live calendar from a prebuilt fragment list and titles each tab
 * with its month number.
 */
package com.brameno.mdyjh.ui.adapter.live;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brameno.mdyjh.model.live.LiveCalendar;

import java.util.ArrayList;
import java.util.List;

public class LiveCalendarPagerAdapter extends FragmentPagerAdapter {
    private final List<LiveCalendar> mMenus;
    private ArrayList<Fragment> mFragments;

    public LiveCalendarPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragments, List<LiveCalendar> menu) {
        super(fm);
        this.mFragments = mFragments;
        this.mMenus = menu;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so mMenus needs at least as many
        // entries or getPageTitle goes out of range.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // live_month is parsed as an integer, so "03" becomes 3 and the tab reads 3月; a
        // non-numeric value throws NumberFormatException.
        return (Integer.parseInt(mMenus.get(position).live_month) + "月");
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
