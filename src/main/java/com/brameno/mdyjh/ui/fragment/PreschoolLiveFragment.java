/*
 * Lists live sessions of one tab type in pages of up to 10, loading the next page when scrolling
 * stops at the end of the list. lazyLoad reads the type argument and requests page 1, the scroll
 * listener advances page_number and requests again, and the presenter replies through
 * onGetDataListResp or onError. mLoading blocks a second request while one is pending, page_number
 * -1 marks the last page, and page_number_front allows a rollback after a failure. Tapping a row
 * opens the player for that session's feed_id.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.PreschoolLive;
import com.brameno.mdyjh.presenter.NetPreschoolPresenter;
import com.brameno.mdyjh.ui.activity.live.LivePlayerActivity;
import com.brameno.mdyjh.ui.adapter.PreschoolLiveAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.view.INetPreschoolView;

import java.util.ArrayList;
import java.util.List;

public class PreschoolLiveFragment extends BaseMvpFragment<NetPreschoolPresenter> implements INetPreschoolView {
	private RecyclerView recycler_view;
	private List<PreschoolLive> mData = new ArrayList<>();
	private PreschoolLiveAdapter mAdapter;
	private XAdapterViewFooter mAdapterViewFooter;
	/**
	 * The tab type sent with each request; lazyLoad reads it from the arguments before the first
	 * request.
	 */
	private int mType;
	private int page_number = 1;
	private int page_number_front = 1;
	/**
	 * True from sending a request until its response or error arrives.
	 */
	private boolean mLoading;

	public static PreschoolLiveFragment newInstance(int tabIndex) {
		PreschoolLiveFragment fragment = new PreschoolLiveFragment();
		Bundle args = new Bundle();
		args.putInt("type", tabIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected NetPreschoolPresenter createPresenter() {
		return new NetPreschoolPresenter(this);
	}

	@Override
	protected void processLogic() { }

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_preschool_live, null);
	}

	@Override
	protected void bindViews(View view) {
		recycler_view = (RecyclerView) get(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapterViewFooter = new XAdapterViewFooter(mContext);
		mAdapter = new PreschoolLiveAdapter(mContext, mData);
		mAdapter.setFooterView(mAdapterViewFooter);
		mAdapter.setEnableLoadMore(false);
		recycler_view.setAdapter(mAdapter);

		recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
				super.onScrollStateChanged(rv, state);
				if (state == RecyclerView.SCROLL_STATE_IDLE) {
					LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
					// The item count includes the footer view added to the adapter, so this check
					// passes once the last adapter position is on screen.
					if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) { //最后一个可见的ITEM
						if (page_number == -1) {
							if (mData != null && mData.size() != 0) {
								mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
							}
						} else if (!mLoading) {
							// For example, with page 1 loaded, front becomes 1 and page 2 is
							// requested. An error restores page_number to 1, so the next scroll to
							// the end requests page 2 again.
							mAdapterViewFooter.setStartRefresh(0);
							page_number_front = page_number;
							page_number++;
							onGetData();
						}
					}
				}
			}
		});
	}

	@Override
	protected void setListener() {
		mAdapter.setOnItemClickListener((adapter, view, position) -> {
			startActivity(LivePlayerActivity.newIntent(mContext, mData.get(position).feed_id));
		});
	}

	private void onGetData() {
		if (null != mvpPresenter) {
			mLoading = true;
			mvpPresenter.onGetDataList(mType, page_number);
		}
	}

	@Override
	protected void lazyLoad() {
		mType = getArguments().getInt("type");
		onGetData();
	}

	@Override
	public void onError() {
		// Clearing the flag lets the next scroll to the end retry the request.
		mLoading = false;
		page_number = page_number_front;
	}

	@Override
	public void onGetDataListResp(List<PreschoolLive> dataList) {
		mLoading = false;
		if (dataList == null) {
			if (page_number == 1) {
				mData.clear();
				mAdapter.setNewData(mData);
			}
			page_number = -1;
		} else {
			int size = dataList.size();
			if (size != 0) {
				if (page_number == 1) {
					mData = dataList;
					mAdapter.setNewData(dataList);
				} else {
					mAdapter.addData(dataList);
				}
				// A page with fewer than 10 rows is treated as the last one. For example, 7 rows
				// on page 1 set page_number to -1 and show the completed footer without another
				// request.
				if (size < 10) {
					page_number = -1;
				}
			} else {
				// An empty first page still replaces the adapter data, so rows from an earlier
				// list are cleared.
				if (page_number == 1) {
					mData = dataList;
					mAdapter.setNewData(dataList);
				}
				page_number = -1;
			}
		}
		stopListAction();
	}

	private void stopListAction() {
		// Only the completed footer is handled here; after a failure the footer keeps whatever it
		// showed.
		if (page_number == -1 && mAdapterViewFooter != null) {
			mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
		}
	}
}
