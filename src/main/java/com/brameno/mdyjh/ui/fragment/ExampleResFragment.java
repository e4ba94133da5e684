/*
 * Loads the resources of a class id page by page through ResClassPresenter and lays them out in a
 * two-column grid with pull-to-refresh and pull-up paging. lazyLoad reads the id from the
 * arguments given to newInstance and asks for page 1. Each pull-up saves the current page in
 * page_number_front before advancing, so a failure can restore it. Results land in
 * onGetResDataList, which replaces the rows on page 1, appends them on later pages, and sets
 * page_number to -1 when a null or empty page ends paging. stopListAction then halts both
 * spinners.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.ResData;
import com.brameno.mdyjh.presenter.ResClassPresenter;
import com.brameno.mdyjh.ui.adapter.ExampleResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResClassView;

import java.util.ArrayList;
import java.util.List;

public class ExampleResFragment extends BaseMvpFragment<ResClassPresenter> implements IResClassView {
	protected XRefreshView refresh_view;
	protected RecyclerView recycler_view;
	protected ExampleResAdapter mAdapter;
	protected String class_id;
	/**
	 * Next page to fetch; -1 signals that the last page has arrived and makes onLoadMore a no-op
	 * beyond reporting completion.
	 */
	protected int page_number = 1;
	/**
	 * Page in effect before the last pull-up, used by onError to undo a failed advance.
	 */
	protected int page_number_front = 1;
	protected List<ResData> mData = new ArrayList<>();
	private XAdapterViewFooter mAdapterViewFooter;

	public static ExampleResFragment newInstance(final String class_id) {
		ExampleResFragment fragment = new ExampleResFragment();
		Bundle bundle = new Bundle();
		bundle.putString("class_id", class_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View loadViewLayout(final LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.fragment_teach_res, null);
	}

	@Override
	protected void bindViews(final View view) {
		refresh_view = get(R.id.refresh_view);
		refresh_view.setPullLoadEnable(false);
		recycler_view = get(R.id.recycler_view);
		// Cells lay out two per row.
		recycler_view.setLayoutManager(new GridLayoutManager(mContext, 2));
		mAdapterViewFooter = new XAdapterViewFooter(mContext);
		// Load-more is turned on again with the grid and the footer that the adapter also attaches
		// below the cells.
		refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);

		mAdapter = new ExampleResAdapter(mContext, mData);
		mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
		mAdapter.setNotDoAnimationCount(10);
		// The adapter's built-in load-more stays off; the XRefreshView listener alone requests
		// pages.
		mAdapter.setEnableLoadMore(false);
		mAdapter.setFooterView(mAdapterViewFooter);
		recycler_view.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				ExampleResFragment.this.onStartRefresh();
			}

			@Override
			public void onLoadMore(final boolean isSilence) {
				// Paging has ended: report completion and show the end footer only when cells
				// exist, without a request.
				if (page_number == -1) {
					refresh_view.setLoadComplete(true);
					if (mData != null && mData.size() != 0) {
						mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
					}
					return;
				}
				// Saves the page before incrementing, so a failure puts page_number back.
				page_number_front = page_number;
				page_number++;

				onGetData();
			}
		});
		mAdapter.setOnItemClickListener((adapter, view, i) -> {
			// Position i indexes mData, whose entry supplies the type and id for the detail
			// screen.
			UserUtils.gotoResDetails(mContext, mData.get(i).type, mData.get(i).id);
		});
	}

	@Override
	protected void processLogic() {
	}

	private void onGetData() {
		// Requests page_number for class_id; skipped while mvpPresenter is null.
		if (mvpPresenter != null) {
			mvpPresenter.getResDataList(class_id, page_number);
		}
	}

	@Override
	protected ResClassPresenter createPresenter() {
		return new ResClassPresenter(this);
	}

	@Override
	protected void lazyLoad() {
		// class_id is read only here, so the first lazy load must come before any request.
		class_id = getArguments().getString("class_id");
		onGetData();
	}

	/**
	 * Pull-down restarts from page 1, clears the completed flag, hides the empty text and the end
	 * footer, then fetches.
	 */
	protected void onStartRefresh() {
		page_number = 1;
		page_number_front = 1;
		refresh_view.setLoadComplete(false);
		get(R.id.tv_none).setVisibility(View.GONE);
		mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
		onGetData();
	}

	protected void onStopRefresh() {
		// Posting defers the stop to the view's UI-thread queue.
		refresh_view.post(() -> refresh_view.stopRefresh());
	}

	protected void onStopLoadMore() {
		refresh_view.post(() -> refresh_view.stopLoadMore());
	}

	@Override
	public void onError() {
		// Empty text shows only when no cells were loaded; earlier pages stay visible on failure.
		if (mData == null || mData.size() == 0) {
			get(R.id.tv_none).setVisibility(View.VISIBLE);
		}
		onStopRefresh();
		onStopLoadMore();
		// Undoes the increment made in onLoadMore; on page 1 both counters are already 1.
		page_number = page_number_front;
	}

	@Override
	public void onGetResDataList(List<ResData> data) {
		// A null response and an empty page both end paging. Either on page 1 empties the list.
		if (data == null) {
			if (page_number == 1) {
				mData.clear();
				mAdapter.setNewData(mData);
			}
			page_number = -1;
		} else {
			if (data.size() != 0) {
				if (page_number == 1) {
					// Page 1 makes mData the returned list itself, and later clicks read from it.
					mData = data;
					mAdapter.setNewData(data);
				} else {
					// Later pages are added through the adapter.
					mAdapter.addData(data);
				}
			} else {
				if (page_number == 1) {
					mData.clear();
					mAdapter.setNewData(mData);
				}
				page_number = -1;
			}
		}
		stopListAction();
	}

	private void stopListAction() {
		onStopRefresh();
		onStopLoadMore();

		// Shows the end footer once paging ends, only when rows were loaded.
		if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
			mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
		}
	}
}
