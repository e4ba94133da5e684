package com.brameno.mdyjh.ui.adapter;

import androidx.fragment.app.FragmentManager;

import com.brameno.mdyjh.model.HomeMenu;

/**
 * Pager whose tabs come from the home menu list and whose pages come from the fragment list.
 */
public class MenuPagerAdapter extends TitlePagerAdapter<HomeMenu> {

    public MenuPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected CharSequence getTitle(HomeMenu menu) {
        return menu.title;
    }
}
