/*
 * Shows the resources of one class as a vertical list that can be pulled down to refresh and
 * pulled up for further pages, fetched through a ResClassPresenter. newInstance puts the class id
 * in the argument bundle, and lazyLoad reads it and requests page 1. Pull-down resets paging to
 * page 1 and reloads. Pull-up moves page_number forward while page_number_front keeps the previous
 * page, so onError can roll the counter back. onGetResDataList replaces or appends rows, sets
 * page_number to -1 once paging ends, and stops both spinners.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.ResData;
import com.brameno.mdyjh.presenter.ResClassPresenter;
import com.brameno.mdyjh.ui.adapter.ActivityResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IResClassView;

import java.util.ArrayList;
import java.util.List;

public class ActivityResFragment extends BaseMvpFragment<ResClassPresenter> implements IResClassView {
	protected XRefreshView refresh_view;
	protected RecyclerView recycler_view;
	protected ActivityResAdapter mAdapter;
	protected String class_id;
	/**
	 * Page to request next: 1 is the first page, and -1 means no pages remain and blocks further
	 * load-more requests.
	 */
	protected int page_number = 1;
	/**
	 * Page held before the latest increment; onError restores page_number from it. For example, if
	 * page 3 fails, page_number goes back to 2 and the next pull-up asks for page 3 again.
	 */
	protected int page_number_front = 1;
	protected List<ResData> mData = new ArrayList<>();
	private XAdapterViewFooter mAdapterViewFooter;

	public static ActivityResFragment newInstance(final String class_id) {
		ActivityResFragment fragment = new ActivityResFragment();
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
		recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapterViewFooter = new XAdapterViewFooter(mContext);
		// Load-more is switched back on through the overload that takes the list and the same
		// footer view the adapter shows below its rows.
		refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);

		mAdapter = new ActivityResAdapter(mContext, mData);
		mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
		mAdapter.setNotDoAnimationCount(10);
		// The adapter's own load-more stays off, so only the XRefreshView listener drives paging.
		mAdapter.setEnableLoadMore(false);
		mAdapter.setFooterView(mAdapterViewFooter);
		recycler_view.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				ActivityResFragment.this.onStartRefresh();
			}

			@Override
			public void onLoadMore(final boolean isSilence) {
				// Once page_number is -1, no request is sent; completion is reported, and the end
				// footer shows only if rows exist.
				if (page_number == -1) {
					refresh_view.setLoadComplete(true);
					if (mData != null && mData.size() != 0) {
						mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
					}
					return;
				}
				// The current page is saved before advancing so that a failed request can undo the
				// increment.
				page_number_front = page_number;
				page_number++;

				onGetData();
			}
		});
		mAdapter.setOnItemClickListener((adapter, view, i) -> {
			// Position i indexes mData, so the tapped row's type and id open its details.
			UserUtils.gotoResDetails(mContext, mData.get(i).type, mData.get(i).id);
		});
	}

	@Override
	protected void processLogic() {
	}

	/**
	 * Asks for page_number of class_id; does nothing while the presenter is null.
	 */
	private void onGetData() {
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
		// class_id is assigned only here, so requests made before the first lazy load carry a null
		// id.
		class_id = getArguments().getString("class_id");
		onGetData();
	}

	/**
	 * Restarts paging from page 1, clears the completed state, hides the empty text and the end
	 * footer, then reloads.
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
		// The stop is posted to the view's queue, so it runs on the UI thread after the current
		// work.
		refresh_view.post(new Runnable() {
			@Override
			public void run() {
				refresh_view.stopRefresh();
			}
		});
	}

	protected void onStopLoadMore() {
		refresh_view.post(new Runnable() {
			@Override
			public void run() {
				refresh_view.stopLoadMore();
			}
		});
	}

	@Override
	public void onError() {
		// The empty text appears only when nothing is loaded; rows already shown stay after a
		// failure.
		if (mData == null || mData.size() == 0) {
			get(R.id.tv_none).setVisibility(View.VISIBLE);
		}
		onStopRefresh();
		onStopLoadMore();
		page_number = page_number_front;
	}

	@Override
	public void onGetResDataList(List<ResData> data) {
		// A null response, or an empty one, ends paging. Null or empty on page 1 clears the list.
		if (data == null) {
			if (page_number == 1) {
				mData.clear();
				mAdapter.setNewData(mData);
			}
			page_number = -1;
		} else {
			if (data.size() != 0) {
				if (page_number == 1) {
					// On page 1 mData is pointed at the returned list, which item clicks then
					// index.
					mData = data;
					mAdapter.setNewData(data);
				} else {
					// Pages after the first are appended through the adapter.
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

	/**
	 * Runs after every response and stops both the refresh and load-more animations whatever the
	 * result.
	 */
	private void stopListAction() {
		onStopRefresh();
		onStopLoadMore();

		// As in onLoadMore, the end footer shows only when the list has items.
		if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
			mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
		}
	}

}
