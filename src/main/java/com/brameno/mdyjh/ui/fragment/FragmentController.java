/*
 * Wraps one fragment and the activity's support FragmentManager. Creating the controller adds the
 * fragment to the container under the tag at once, and showFragment and hideFragments then toggle
 * its visibility, each in its own transaction. getFragment looks the fragment up by tag rather
 * than returning the stored reference.
 */
package com.brameno.mdyjh.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentController {
    private FragmentManager fm;
    private Fragment fragment;
    private int containerId;
    private String mTag;

    public static FragmentController getInstance(FragmentActivity activity, int containerId, Fragment fragment, String mTag) {
        return new FragmentController(activity, containerId, fragment, mTag);
    }

    private FragmentController(FragmentActivity activity, int containerId, Fragment fragment, String mTag) {
        this.containerId = containerId;
        fm = activity.getSupportFragmentManager();
        this.fragment = fragment;
        this.mTag = mTag;
        initFragment();
    }

    private void initFragment() { // 初始化fragment并显示当前的fragment
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, fragment, mTag);
        // commit() throws if the activity has already saved its state, so the controller must be
        // created before that point.
        ft.commit();
    }

    public void showFragment() {
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    public void hideFragments() {
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    public Fragment getFragment() {
        return fm.findFragmentByTag(mTag);
    }

}
