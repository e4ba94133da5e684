/*
 * Shows a paged list of news history with pull-to-refresh and load-more, both driven by
 * XRefreshView. Pages are requested by number, and a full page is 10 items. page_number becomes -1
 * once a short or empty page arrives, which stops further loads. page_number_front keeps the last
 * good page, so a failed load can roll back. Every response and every error stops the refresh and
 * load-more animations.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.ShopHistory;
import com.brameno.mdyjh.presenter.UserHistoryPresenter;
import com.brameno.mdyjh.ui.adapter.HomeResAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IUserHistoryView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsHistoryFragment extends BaseMvpFragment<UserHistoryPresenter> implements IUserHistoryView{

	/**
	 * 1-based page to request next. The value -1 means no more pages, and a refresh resets it to
	 * 1.
	 */
	protected int page_number = 1;
	/**
	 * The page number in effect before the last increment, which onError restores.
	 */
	protected int page_number_front = 1;
	private XRefreshView refresh_view;
	private XAdapterViewFooter mAdapterViewFooter;
	private RecyclerView recycler_view;

	private HomeResAdapter mAdapter;
	private List<HomeRes> mData = new ArrayList<>();
	
	public static NewsHistoryFragment newInstance() {
		NewsHistoryFragment fragment = new NewsHistoryFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_user_history, null);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void bindViews(View view) {
		refresh_view = get(R.id.refresh_view);
		refresh_view.setPullLoadEnable(false);
		recycler_view = get(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapterViewFooter = new XAdapterViewFooter(mContext);
		refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
		mAdapter = new HomeResAdapter(mContext, mData);
		mAdapter.setFooterView(mAdapterViewFooter);
		mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
		mAdapter.setNotDoAnimationCount(10);
		// The adapter's own load-more is off because paging comes from the refresh_view listener.
		mAdapter.setEnableLoadMore(false);
		recycler_view.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				onStartRefresh();
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				// Once the end has been reached, load-more ends at once, and the completed footer
				// is shown only if the list has rows.
				if(page_number == -1){
					refresh_view.setLoadComplete(true);
					if(mData != null && mData.size() != 0){
						mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
					}
					return;
				}
				// For example, when page 2 is showing, the front page becomes 2 and page 3 is
				// requested. If that request fails, onError restores 2.
				page_number_front = page_number;
				page_number++;
				onGetData();
			}
		});
		mAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
			HomeRes res = mData.get(position);
			UserUtils.gotoHomeDetails(mContext, 4, res);
		});
		recycler_view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {

			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				// Any playing video is released as soon as a row leaves the window.
				Jzvd.releaseAllVideos();
			}
		});
	}
	
	private void onGetData() {
		if (mvpPresenter != null) mvpPresenter.getNewsHistoryList(page_number);
	}

	@Override
	protected UserHistoryPresenter createPresenter() {
		return new UserHistoryPresenter(this);
	}

	@Override
	protected void lazyLoad() {
		startRefresh();
	}

	protected void onStartRefresh(){
		// A refresh clears the end-of-list state, hides the completed footer and requests page 1.
		page_number = 1;
		page_number_front = 1;
		refresh_view.setLoadComplete(false);
		mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
		onGetData();
	}
	
	public void startRefresh(){
		// Posted so the refresh starts after the view is laid out. lazyLoad goes through here.
		refresh_view.post(() -> refresh_view.startRefresh());
	}
			
	private void stopRefresh(){
		refresh_view.post(() -> refresh_view.stopRefresh());
	}
	
	protected void stopLoadMore(){
		refresh_view.post(() -> refresh_view.stopLoadMore());
	}
	
	private void stopListAction(){
		stopRefresh();
		stopLoadMore();
		// The completed footer appears only when the end has been reached and the list is not
		// empty.
		if(page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
	}

	@Override
	public void onGetNewsHistoryListResp(List<HomeRes> dataList) {
		// A null result counts as the end. On page 1, it also empties the list.
		if(dataList == null){
			if(page_number == 1){
				mData.clear();
				mAdapter.setNewData(mData);
			}
			page_number = -1;
		}else{
			int size = dataList.size();
			if(size != 0){
				if(page_number == 1){
					mData = dataList;
					mAdapter.setNewData(dataList);
				}else{
					mAdapter.addData(dataList);
				}
				// Fewer than 10 items marks the last page: a page 2 of 7 items is appended and
				// sets page_number to -1.
				if(size < 10) page_number = -1;
			}else{
				if(page_number == 1){
					mData.clear();
					mAdapter.setNewData(mData);
				}
				page_number = -1;
			}
		}
		stopListAction();
	}

	@Override
	public void onError() {
		stopRefresh();
		stopLoadMore();
		// Rolls back the page counter so the next load-more asks for the failed page again. On a
		// refresh, both values are 1, so nothing changes.
		page_number = page_number_front;
	}

	@Override
	public void onGetShopHistoryListResp(List<ShopHistory> dataList) {

	}
}
