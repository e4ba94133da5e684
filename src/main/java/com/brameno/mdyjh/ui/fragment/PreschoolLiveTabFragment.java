/*
 * Hosts three PreschoolLiveFragment pages in a ViewPager under a tab strip. The pages and the
 * pager adapter are created in lazyLoad, not in bindViews. The type values passed to newInstance
 * and the entries of mTitles are handed to the adapter in the same order.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.ui.adapter.topic.TopicPagerAdapter;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;

import java.util.ArrayList;

public class PreschoolLiveTabFragment extends BaseFragment {
	private ArrayList<Fragment> mFragments;
	private ViewPager mViewPager;
	private XTabLayout mChannelLayout;

	public static PreschoolLiveTabFragment newInstance() {
		PreschoolLiveTabFragment fragment = new PreschoolLiveTabFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The titles follow the order of the fragments added in lazyLoad.
	 */
	private final String[] mTitles = {"精彩", "直播/预告", "全部"};

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_preschool_live_tab, null);
	}

	@Override
	protected void processLogic() { }

	@Override
	protected void setListener() { }

	@Override
	protected void bindViews(View view) {
		mChannelLayout = (XTabLayout) get(R.id.xl_channel);
		mViewPager = (ViewPager) get(R.id.view_pager);
	}

	@Override
	protected void lazyLoad() {
		mFragments = new ArrayList<>();
		// Type values 3, 1 and 0 go to the first, second and third tab respectively.
		mFragments.add(PreschoolLiveFragment.newInstance(3));
		mFragments.add(PreschoolLiveFragment.newInstance(1));
		mFragments.add(PreschoolLiveFragment.newInstance(0));
		// A limit of 3 covers every other page, so the pager keeps all three tab fragments alive
		// instead of destroying those away from the current tab. Their loaded lists and paging
		// state therefore survive tab switches.
		mViewPager.setOffscreenPageLimit(3);
		// The child fragment manager ties the pages to this fragment's lifecycle.
		mViewPager.setAdapter(new TopicPagerAdapter(getChildFragmentManager(), mFragments, mTitles));
		// Called after setAdapter, so the tab strip has the adapter's pages to build its tabs
		// from.
		mChannelLayout.setupWithViewPager(mViewPager);
	}
}
