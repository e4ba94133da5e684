/*
 * Shows a paged list of online course items in a pull-to-refresh RecyclerView, with a WebView
 * placeholder that is visible only while the list is empty. Loading starts lazily once this
 * fragment and its parent are both visible: lazyLoad asks the presenter for the current page, and
 * the presenter answers through onGetTeachMaterialListResp. page_number is the next page to
 * request, or -1 once paging has ended, and page_number_front holds the page before the last
 * advance so a null response can roll back. A pull-down refresh resets both counters to 1, and a
 * pull-up load-more advances page_number until it reaches -1.
 */
package com.brameno.mdyjh.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.CourseOnline;
import com.brameno.mdyjh.model.TeachMaterialChannel;
import com.brameno.mdyjh.presenter.TeachMaterialPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.adapter.service.ServiceTeachAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.WebViewUtils;
import com.brameno.mdyjh.view.ITeachMaterialView;

import java.util.ArrayList;
import java.util.List;

public class TeachMaterialFragment extends BaseMvpFragment<TeachMaterialPresenter> implements
		ITeachMaterialView {

	private XRefreshView refresh_view;
	private RecyclerView recycler_view;
	private WebView web_view;

	private ServiceTeachAdapter mAdapter;
	/**
	 * Backing list for the adapter; a non-empty first page replaces this reference with the
	 * response list, so the click and size checks here follow that list.
	 */
	private List<CourseOnline> mData = new ArrayList<>();
	private XAdapterViewFooter mAdapterViewFooter;

	private String course_id;
	/**
	 * Next page to request, starting at 1; set to -1 when a short or empty page shows there is
	 * nothing more, which turns later load-more gestures into a completed state.
	 */
	private int page_number = 1;
	/**
	 * Page number before the most recent advance, copied back into page_number when a response
	 * arrives as null.
	 */
	private int page_number_front = 1;

	/**
	 * Stores the id under "course_id", which lazyLoad reads back from the arguments.
	 */
	public static TeachMaterialFragment newInstance(String course_id) {
        TeachMaterialFragment fragment = new TeachMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id", course_id);
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_teach_material, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// A fragment counts as visible unless it is not hidden but its user-visible hint is false,
		// as for an off-screen ViewPager page; mIsFirstVisible keeps this first load from running
		// twice.
		super.onViewCreated(view, savedInstanceState);
		// 自身与父Fragment均可见时才首次加载
		boolean is_visible = true;
		if (!isHidden() && !getUserVisibleHint()) {
			is_visible = false;
		}
		boolean is_parent_visible = true;
		if (getParentFragment() != null && !getParentFragment().isHidden() && !getParentFragment().getUserVisibleHint()) {
			is_parent_visible = false;
		}
		if (is_visible && mIsFirstVisible && is_parent_visible) {
			lazyLoad();
			mIsFirstVisible = false;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Once the base class reports the views as initialised, a parent whose own hint is false
		// forces the invisible path even when this fragment becomes visible.
		boolean is_parent_visible = true;
		if (getParentFragment() != null && !getParentFragment().getUserVisibleHint()) {
			is_parent_visible = false;
		}
		if (mIsInit) {
			if (isVisibleToUser && is_parent_visible) {
				onVisible();
			} else {
				onInVisible();
			}
		}
	}

	@Override
	protected void bindViews(View view) {
		refresh_view = get(R.id.refresh_view);
		// Pull-load is switched off first and then re-enabled with the footer bound to the
		// RecyclerView, so load-more progress is shown in the adapter footer.
		refresh_view.setPullLoadEnable(false);
		recycler_view = get(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapter = new ServiceTeachAdapter(mContext, mData);
		recycler_view.setAdapter(mAdapter);
		// The empty layout is attached under the RecyclerView's parent and covers a list with no
		// items.
		mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup) recycler_view.getParent());
		mAdapterViewFooter = new XAdapterViewFooter(mContext);
		refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);
		mAdapter.setFooterView(mAdapterViewFooter);
		initWebView();
	}

	private void initWebView() {
		web_view = get(R.id.web_view);
		// Sets up the placeholder page with a client that keeps every navigation inside this
		// WebView and hides it if loading fails.
		WebViewUtils.initWebView(mContext, web_view);
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in the same WebView and returns true, so no outside browser is
				// opened.
				web_view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WebViewUtils.onLoad(web_view, url);
				// Measuring with unspecified specs after each load lets the WebView work out its
				// full content size.
				int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				web_view.measure(widthMeasureSpec, heightMeasureSpec);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				get(R.id.web_view).setVisibility(View.GONE);
			}
		});
		// The url_empty string resource is the placeholder page shown when there are no items.
		web_view.loadUrl(getString(R.string.url_empty));
	}

	@Override
	protected void setListener() {
		// Each tap opens that row's click_url in the in-app web activity, indexing mData by the
		// adapter position.
		mAdapter.setOnItemClickListener((adapter, view, position) ->
				startActivity(WebShopActivity.newIntent(mContext, mData.get(position).click_url)));
		refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				onStartRefresh();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// At -1 no request is sent: the loader is marked complete and, if there is at
				// least one row, the footer shows its completed view.
				if (page_number == -1) {
					refresh_view.setLoadComplete(true);
					if (mData != null && mData.size() != 0) {
						mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
					}
				} else {
					// For example, on page 2 the front becomes 2 and page 3 is requested; a null
					// reply then puts page_number back to 2.
					page_number_front = page_number;
					++page_number;
					onGetData();
				}
			}
		});
	}

	@Override
	protected TeachMaterialPresenter createPresenter() {
		return new TeachMaterialPresenter(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void lazyLoad(){
		course_id = getArguments().getString("course_id");
		onGetData();
	}

	private void onGetData() {
		// Requests made before the presenter exists are dropped.
		if (mvpPresenter != null) {
			mvpPresenter.getTeachMaterialList(page_number);
		}
	}

	@Override
	public void onGetTeachMaterialListResp(List<CourseOnline> dataList) {
		// A null list is handled as a failed fetch: on the first page the list is emptied, and on
		// any page the counter rolls back so the next load-more asks for the same page again.
		if (dataList == null) {

			if (page_number == 1) {
				mData.clear();
				mAdapter.setNewData(mData);
			}

			page_number = page_number_front;

		} else {

			int size = dataList.size();

			// A first page replaces the list and later pages are appended.
			if (size != 0) {
				if (page_number == 1) {
					mData = dataList;
					mAdapter.setNewData(dataList);
				} else {
					mAdapter.addData(dataList);
				}
				// Pages are assumed to hold up to 10 items, so one with, say, 7 items marks the
				// last page.
				if (size < 10) {
					page_number = -1;
				}
			} else {
				// An empty reply always ends paging, and on the first page it also replaces the
				// shown list with the empty one.
				if (page_number == 1) {
					mData = dataList;
					mAdapter.setNewData(dataList);
				}
				page_number = -1;
			}
		}

		// The placeholder WebView follows the list: shown when it is empty, hidden otherwise.
		if (mData.size() == 0) {
			web_view.setVisibility(View.VISIBLE);
		} else {
			web_view.setVisibility(View.GONE);
		}

		stopListAction();
	}

	/**
	 * Resets paging to page 1, clears the completed state and footer text, and requests the first
	 * page again.
	 */
	protected void onStartRefresh() {
		page_number = 1;
		page_number_front = 1;
		refresh_view.setLoadComplete(false);
		mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
		onGetData();
	}

	protected void onStopRefresh() {
		// Posted to the view's queue so the refresh indicator is stopped on the UI thread.
		refresh_view.post(() -> refresh_view.stopRefresh());
	}

	protected void onStopLoadMore() {
		refresh_view.post(() -> refresh_view.stopLoadMore());
	}

	private void stopListAction() {
		onStopRefresh();
		onStopLoadMore();

		// The completed footer appears only when paging has ended and the list has rows, so an
		// empty list shows the empty view alone.
		if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
			mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
		}
	}

	@Override
	public void onGetTeachMaterialChannelResp(List<TeachMaterialChannel> dataList) {
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed before the base class tears the fragment down.
		web_view.destroy();
		super.onDestroy();
	}
}
