/*
 * Shows a grouped list of pre-lesson entries loaded in one request, without paging. lazyLoad asks
 * the presenter for the list, and onGetDataListResp replaces the adapter data and shows the
 * completed footer. onError only switches the footer to its error view. Tapping a child entry
 * opens a web page whose address depends on that child's click_type.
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
import com.brameno.mdyjh.model.PreLessonList;
import com.brameno.mdyjh.presenter.PreLessonPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.adapter.PreLessonListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.view.IPreLessonView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PreLessonFragment extends BaseMvpFragment<PreLessonPresenter> implements IPreLessonView {
	private RecyclerView recycler_view;
	private List<PreLessonList> mData = new ArrayList<>();
	private PreLessonListAdapter mAdapter;
	private XAdapterViewFooter mAdapterViewFooter;

	public static PreLessonFragment newInstance() {
		PreLessonFragment fragment = new PreLessonFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	protected PreLessonPresenter createPresenter() {
		return new PreLessonPresenter(this);
	}

	@Override
	protected void processLogic() { }

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_preschool_live, null);
	}

	@Override
	protected void bindViews(View view) {
		get(R.id.ll_content).setBackgroundResource(R.color.white);
		recycler_view = (RecyclerView) get(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapterViewFooter = new XAdapterViewFooter(mContext);
		mAdapter = new PreLessonListAdapter(mContext, mData);
		mAdapter.setFooterView(mAdapterViewFooter);
		mAdapter.setEnableLoadMore(false);
		recycler_view.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		// Taps in groups without a sub_list are ignored. click_type 1 builds the address from the
		// url_pre_lesson pattern and the child's id, click_type 2 uses the child's own click_url,
		// and any other value does nothing. Both pages open with an empty title.
		mAdapter.setListener((groupPosition, childPosition) -> {
			if (mData.get(groupPosition).sub_list != null) {
				if (mData.get(groupPosition).sub_list.get(childPosition).click_type == 1) {
					String url = MessageFormat.format(getString(R.string.url_pre_lesson), mData.get(groupPosition).sub_list.get(childPosition).id);
					startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", url));
				} else if (mData.get(groupPosition).sub_list.get(childPosition).click_type == 2) {
					startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", mData.get(groupPosition).sub_list.get(childPosition).click_url));
				}
			}
		});
	}

	private void onGetData() {
		if (null != mvpPresenter) {
			mvpPresenter.onGetDataList();
		}
	}

	@Override
	protected void lazyLoad() { onGetData(); }

	@Override
	public void onError() {
		// Rows already shown stay in place; only the footer changes.
		mAdapterViewFooter.setErrorViewVisible(View.VISIBLE);
	}

	@Override
	public void onGetDataListResp(List<PreLessonList> dataList) {
		// A null list leaves the current rows untouched. Sharing one list object between the
		// fragment and the adapter keeps the click listener's group positions aligned with the
		// displayed rows.
		if (dataList != null) {
			mData = dataList;
			mAdapter.setNewData(dataList);
		}
		// Shown after every successful response, including an empty one, because nothing more is
		// loaded.
		mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
	}
}
