/*
 * Callbacks that CoordinatorTabLayout forwards from its TabLayout on selection, unselection and
 * reselection.
 */
package com.brameno.mdyjh.ui.view.CoordinatorTabLayout.listener;

import com.google.android.material.tabs.TabLayout;

public interface OnTabSelectedListener {
    void onTabSelected(TabLayout.Tab tab);

    void onTabUnselected(TabLayout.Tab tab);

    void onTabReselected(TabLayout.Tab tab);
}
