/*
 * Lists the audio entries of one special in pages, keyed by the special_id and age_type arguments.
 * lazyLoad requests page 1 through the presenter, a pull-down resets to page 1, and a pull-up asks
 * for the next page. The presenter answers through onGetMenuResp or onError. page_number also
 * holds paging state: -1 means no further pages exist, and page_number_front keeps the previous
 * page so a failed request can roll back. Tapping a row opens the audio screen for that entry.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;
import com.brameno.mdyjh.model.doremi.DoReMiSpecialInfo;
import com.brameno.mdyjh.presenter.doremi.DoReMiSpecialPresenter;
import com.brameno.mdyjh.ui.activity.doremi.DoReMiAudioActivity;
import com.brameno.mdyjh.ui.adapter.doremi.DoReMiSpecialMenuAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.doremi.IDoReMiSpecialView;

import java.util.ArrayList;
import java.util.List;

public class DoReMiSpecialMenuFragment extends BaseMvpFragment<DoReMiSpecialPresenter> implements IDoReMiSpecialView {
	private String special_id;
	private int age_type;
	protected XRefreshView refresh_view;
	private RecyclerView recycler_view;
	private XAdapterViewFooter mAdapterViewFooter;

	/**
	 * The page to request next; it becomes -1 once a null or empty page arrives.
	 */
	private int page_number = 1;
	/**
	 * The page held before the last increment, which onError restores.
	 */
	private int page_number_front = 1;
	private DoReMiSpecialMenuAdapter mAdapter;
	private List<DoReMiAudioList> mData = new ArrayList<>();

	public static DoReMiSpecialMenuFragment newInstance(String special_id, int age_type) {
		DoReMiSpecialMenuFragment fragment = new DoReMiSpecialMenuFragment();
		Bundle args = new Bundle();
		args.putString("special_id", special_id);
		args.putInt("age_type", age_type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_teach_res, null);
	}

	@Override
	protected void bindViews(View view) {
		// The arguments come from newInstance, so the fragment must be created through it.
		special_id = getArguments().getString("special_id");
		age_type = getArguments().getInt("age_type");
		refresh_view = (XRefreshView) get(R.id.refresh_view);
		refresh_view.setPullLoadEnable(false);
		recycler_view = (RecyclerView) get(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapterViewFooter = new XAdapterViewFooter(mContext);
		refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
		mAdapter = new DoReMiSpecialMenuAdapter(mContext, mData, age_type);
		// The first 10 items appear without the adapter's item animation.
		mAdapter.setNotDoAnimationCount(10);
		mAdapter.setEnableLoadMore(false);
		mAdapter.setFooterView(mAdapterViewFooter);
		recycler_view.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) { onStartRefresh(); }
			@Override
			public void onLoadMore(boolean isSilence) {
				// When no pages remain, loading is ended at once. The completed footer is shown
				// only if the list has rows, so an empty list gets no end marker.
				if (page_number == -1) {
					refresh_view.setLoadComplete(true);
					if (mData != null && mData.size() != 0) {
						mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
					}
				} else {
					// For example, from page 2, front becomes 2 and page 3 is requested. An error
					// sets page_number back to 2, so the next pull-up asks for page 3 again.
					page_number_front = page_number;
					page_number++;
					onGetData();
				}
			}
		});
		mAdapter.setOnItemClickListener((adapter, view, position) -> {
			startActivity(DoReMiAudioActivity.newIntent(mContext, mData.get(position).id));
		});
	}

	private void onGetData() {
		if (null != mvpPresenter) {
			mvpPresenter.getDoReMiSpecialAudioList(special_id, age_type, page_number);
		}
	}

	@Override
	protected DoReMiSpecialPresenter createPresenter() {
		return new DoReMiSpecialPresenter(this);
	}

	@Override
	protected void processLogic() { }

	@Override
	protected void lazyLoad() { onGetData(); }

	protected void onStartRefresh() {
		page_number = 1;
		page_number_front = 1;
		// Clears the load-complete state set at the last page, so pulling up works again after a
		// refresh.
		refresh_view.setLoadComplete(false);
		get(R.id.tv_none).setVisibility(View.GONE);
		mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
		onGetData();
	}

	protected void onStopRefresh() {
		// Posted to the view's message queue instead of being called directly.
		refresh_view.post(() -> refresh_view.stopRefresh());
	}

	protected void onStopLoadMore() {
		refresh_view.post(() -> refresh_view.stopLoadMore());
	}

	@Override
	public void onError() {
		get(R.id.tv_none).setVisibility(View.VISIBLE);
		onStopRefresh();
		onStopLoadMore();
		// Undoes the increment made before the failed request.
		page_number = page_number_front;
	}

	@Override
	public void onGetMenuResp(List<DoReMiAudioList> dataList) {
		// A null reply on page 1 empties the list, while a null reply on a later page keeps the
		// rows already loaded. Either way, paging stops.
		if (dataList == null) {
			if (page_number == 1) {
				mData.clear();
				mAdapter.setNewData(mData);
			}
			page_number = -1;
		} else {
			if (dataList.size() != 0) {
				if (page_number == 1) {
					// The fragment's list and the adapter's list become the same object. Rows
					// appended later by addData can then be found by position in the click
					// listener.
					mData = dataList;
					mAdapter.setNewData(dataList);
				} else {
					mAdapter.addData(dataList);
				}
			} else {
				// An empty page ends paging without clearing the rows already shown.
				page_number = -1;
			}
		}
		stopListAction();
	}

	private void stopListAction() {
		onStopRefresh();
		onStopLoadMore();
		if (page_number == -1 && mAdapterViewFooter != null) {
			mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
		}
	}

	@Override
	public void onGetDoReMiSpecialInfoResp(DoReMiSpecialInfo data) { }
}
