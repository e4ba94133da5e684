/*
 * Shows a class's photos grouped by year or by month in a vertical list, with a popup to switch
 * the grouping and a search button. Loading starts in lazyLoad, which registers for EventBus
 * events, reads the class id and requests year data. The presenter answers through
 * onGetClassAlbumYearResp or onGetClassAlbumMonthResp, and each of these swaps in its own adapter.
 * mType records the grouping in view, and the popup toggle, a returning preview and a RefreshEvent
 * all use it to choose between the year and month requests.
 */
package com.brameno.mdyjh.ui.fragment.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.album.ClassAlbum;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;
import com.brameno.mdyjh.model.event.RefreshEvent;
import com.brameno.mdyjh.presenter.album.ClassAlbumPresenter;
import com.brameno.mdyjh.ui.activity.album.AlbumPreviewActivity;
import com.brameno.mdyjh.ui.activity.album.ClassPhotoSearchActivity;
import com.brameno.mdyjh.ui.adapter.album.ClassPhotoMonthAdapter;
import com.brameno.mdyjh.ui.adapter.album.ClassPhotoYearAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.ui.view.dialog.ClassAlbumPopDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.album.IClassAlbumView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassPhotoFragment extends BaseMvpFragment<ClassAlbumPresenter>
		implements IClassAlbumView, View.OnClickListener {

	private RecyclerView recyclerView;
	private XRefreshView xv_fresh;
	private ClassPhotoMonthAdapter mMonthAdapter;
	private ClassPhotoYearAdapter mYearAdapter;
	private XAdapterViewFooter mAdapterViewFooter;
	private List<ClassPhotoInfo> mDataList;

	/**
	 * mType is 1 for year grouping and 0 for month grouping; lazyLoad starts it at 1.
	 */
	private int mClassId, mType;
	public static ClassPhotoFragment newInstance(int class_id) {
		ClassPhotoFragment listFragment = new ClassPhotoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", class_id);
		listFragment.setArguments(bundle);
		return listFragment;
	}

	@Override
	protected ClassAlbumPresenter createPresenter() {
		return new ClassAlbumPresenter(this);
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_class_photo, null);
	}

	@Override
	protected void bindViews(View activityRoot) {
		xv_fresh = (XRefreshView)get(R.id.xv_fresh);
		// Pull-to-refresh and pull-to-load are both switched off here; the three-argument call
		// below then attaches the shared footer to the list.
		xv_fresh.setPullRefreshEnable(false);
		xv_fresh.setPullLoadEnable(false);
		recyclerView = (RecyclerView)get(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		// mDataList is looked up by group position, so it must hold the list this adapter is
		// showing. A group whose picture_list is null or empty opens nothing. Otherwise the
		// preview opens with that group's pictures at the tapped child index, under request code
		// 1001, which onActivityResult checks.
		mMonthAdapter = new ClassPhotoMonthAdapter(mContext, new ArrayList<>(), (groupPosition, childPosition) -> {
			if (null != mDataList.get(groupPosition).picture_list && mDataList.get(groupPosition).picture_list.size() > 0){
				Intent intent = AlbumPreviewActivity.newIntent(
						mContext,
						mClassId,
						"",
						mDataList.get(groupPosition).picture_list,
						childPosition
				);
				startActivityForResult(intent, 1001);
			}
		});
		// Handled the same way as the month adapter, so both groupings open the same preview and
		// reload when it returns.
		mYearAdapter = new ClassPhotoYearAdapter(mContext, new ArrayList<>(), (groupPosition, childPosition) -> {
			if (null != mDataList.get(groupPosition).picture_list && mDataList.get(groupPosition).picture_list.size() > 0){
				Intent intent = AlbumPreviewActivity.newIntent(
						mContext,
						mClassId,
						"",
						mDataList.get(groupPosition).picture_list,
						childPosition
				);
				startActivityForResult(intent, 1001);
			}
		});
		// One footer instance serves both adapters and is moved between them in the response
		// callbacks.
		mAdapterViewFooter = new XAdapterViewFooter(mContext);
		xv_fresh.setPullLoadEnable(recyclerView, mAdapterViewFooter, true);
	}

	@Override
	protected void setListener() {
		get(R.id.tv_type).setOnClickListener(this);
		get(R.id.iv_search).setOnClickListener(this);
		xv_fresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// No further pages are requested; reaching the bottom only shows the footer's
				// completed state.
				mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
			}
		});
	}

	/**
	 * Loading is done in lazyLoad instead.
	 */
	@Override
	protected void processLogic() {

	}

	@Override
	protected void lazyLoad() {
		// This registration pairs with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		mClassId = getArguments().getInt("id");
		mType = 1;
		onGetYearData();
	}

	private void onGetMonthData(){
		if (null != mvpPresenter) {
			mvpPresenter.onGetClassAlbumMonth(mClassId);
		}
	}

	@Override
	public void onGetClassAlbumCategoryResp(List<ClassAlbum> dataList) {

	}

	@Override
	public void onGetClassAlbumMonthResp(List<ClassPhotoInfo> dataList) {
		if (null != dataList){
			// A null list leaves the current adapter and data in place.
			mDataList = dataList;
			mMonthAdapter.setNewData(dataList);
			// The shared footer is taken off the year adapter before the month adapter gets it.
			// The RecyclerView's adapter is swapped last so that the month grouping is shown.
			mYearAdapter.removeAllFooterView();
			mMonthAdapter.setFooterView(mAdapterViewFooter);
			mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
			recyclerView.setAdapter(mMonthAdapter);
		}
	}

	private void onGetYearData(){
		if (null != mvpPresenter) {
			mvpPresenter.onGetClassAlbumYear(mClassId);
		}
	}

	@Override
	public void onGetClassAlbumYearResp(List<ClassPhotoInfo> dataList) {
		if (null != dataList){
			mDataList = dataList;
			mYearAdapter.setNewData(dataList);
			// Mirror of the month case: the footer moves from the month adapter to the year
			// adapter before the swap.
			mMonthAdapter.removeAllFooterView();
			mYearAdapter.setFooterView(mAdapterViewFooter);
			mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
			recyclerView.setAdapter(mYearAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_type:
				onPopType();
				break;
			case R.id.iv_search:
				startActivity(ClassPhotoSearchActivity.newIntent(mContext, mClassId));
				break;
		}
		UserUtils.disableView(view);
	}

	public void onPopType() {
		ClassAlbumPopDialog popDialog = ClassAlbumPopDialog.newInstance(mContext, mType);
		// The callback toggles the grouping no matter what the popup offered. For example, from
		// mType 0 it sets 1, sets the tv_type label to the year text and requests year data.
		popDialog.setOnClickListener(() -> {
			if (mType == 0){
				mType = 1;
				setViewText(R.id.tv_type, "年");
				onGetYearData();
			} else {
				mType = 0;
				setViewText(R.id.tv_type, "月");
				onGetMonthData();
			}
		});
		popDialog.showPopupWindow(get(R.id.tv_type));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK return from the preview (request code 1001) reloads, and it fetches whichever
		// grouping is currently shown.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
			if (mType == 1){
				onGetYearData();
			} else {
				onGetMonthData();
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Runs on the main thread because it leads to adapter and view updates, and it reloads the
	 * grouping currently shown.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshCallBack(RefreshEvent msg){
		if (mType == 1){
			onGetYearData();
		} else {
			onGetMonthData();
		}
	}
}
