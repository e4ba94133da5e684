/*
 * Passes the fragment manager and fragment list unchanged to PagerFragmentAdapter and adds no
 * members, so everything this pager does is inherited.
 */
package com.brameno.mdyjh.ui.adapter.album;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;

import java.util.ArrayList;

/**
 * The pages of the class album (photos, albums).
 */
public class AlbumPagerAdapter extends PagerFragmentAdapter {

    public AlbumPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
