package com.brameno.mdyjh.ui.adapter.topic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;

import java.util.List;

/**
 * The topic lists, one page a tab, titled by the tab names.
 */
public class TopicPagerAdapter extends PagerFragmentAdapter {
    private final String[] mTitles;

    public TopicPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
