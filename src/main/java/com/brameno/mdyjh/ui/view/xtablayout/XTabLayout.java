package com.brameno.mdyjh.ui.view.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip; the tabs, their colours and following a ViewPager (setupWithViewPager) come
 * from Material's TabLayout, styled with its tab* attributes.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
