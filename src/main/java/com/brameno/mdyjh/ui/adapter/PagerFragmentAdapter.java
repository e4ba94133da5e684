/*
 * Feeds a ViewPager from a caller-supplied fragment list and manages the fragments directly.
 * instantiateItem and destroyItem only queue attach, add or detach on one shared pending
 * transaction, and finishUpdate commits it at once and clears it, so each page change is applied
 * in one step. Pages that leave range are detached rather than removed, so their fragments stay in
 * the manager and are reattached by tag. setPrimaryItem moves the visible and menu flags to the
 * current page.
 */
package com.brameno.mdyjh.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over a fixed fragment list. Each page is added under the tag getFragmentName(position), so
 * a screen can find a page's fragment with FragmentManager.findFragmentByTag.
 */
public class PagerFragmentAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;
    /**
     * Null between updates. It is opened by the first instantiate or destroy call of an update.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * The page last marked visible. It stays null until the first setPrimaryItem.
     */
    private Fragment mCurrentPrimaryItem = null;

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        mFragmentManager = fm;
        mFragments = fragments;
    }

    /**
     * The tag is built from the position. For example, position 2 gives "pager:fragment:2", so a
     * fragment's tag follows its list index.
     */
    public static String getFragmentName(long id) {
        return "pager:fragment:" + id;
    }

    public Fragment getFragmentByPosition(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list is treated as having no pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String name = getFragmentName(position);
        // A fragment detached earlier is still in the manager under its tag, so it is reattached
        // instead of being added a second time.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            // First use of this position: the list's fragment is added into the pager container
            // under its tag.
            fragment = mFragments.get(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // New and reattached pages start hidden. setPrimaryItem later marks only the current page
        // visible.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching, rather than removing, keeps the fragment in the manager so that
        // instantiateItem can find it by tag. Only its view is torn down.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // This is called repeatedly for the same page. The check keeps the visibility calls from
        // firing again when the page has not changed.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // The synchronous commit puts the fragments' views into the container before
            // finishUpdate returns. Allowing state loss keeps a commit made after
            // onSaveInstanceState from throwing.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's view is its fragment's root view. Before the commit it is null and matches
        // nothing.
        return ((Fragment) object).getView() == view;
    }
}
