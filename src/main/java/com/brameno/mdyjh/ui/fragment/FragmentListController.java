package com.brameno.mdyjh.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Holds a list of fragments in one container and shows one of them at a time; the others stay
 * added but hidden, so each keeps its state while another is shown.
 */
public class FragmentListController {
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    private int containerId;
    private int mShowPosition = -1;

    public static FragmentListController getInstance(FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        return new FragmentListController(activity, containerId, fragments);
    }

    private FragmentListController(FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        this.containerId = containerId;
        this.fragments = fragments;
        fm = activity.getSupportFragmentManager();
        initFragment();
    }

    /**
     * Every fragment is added hidden, so the first showFragment is a change from hidden to shown
     * that reaches the fragment's onHiddenChanged (where the tabs load their data).
     */
    private void initFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            ft.add(containerId, fragments.get(i), String.valueOf(i));
            ft.hide(fragments.get(i));
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns false, changing nothing, when the position is already shown or out of range.
     */
    public boolean showFragment(int position) {
        if (position == mShowPosition || position < 0 || position >= fragments.size()) {
            return false;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (mShowPosition >= 0) {
            ft.hide(fragments.get(mShowPosition));
        }
        ft.show(fragments.get(position));
        ft.commitAllowingStateLoss();
        mShowPosition = position;
        return true;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public int getShowPosition() {
        return mShowPosition;
    }
}
