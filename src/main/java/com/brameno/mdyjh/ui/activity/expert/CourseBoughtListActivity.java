/*
 * Shows bought courses as a paged list, fetched one page at a time through the presenter, and
 * routes each row to a screen chosen by its type. page_number drives both the next request and how
 * a response is merged. Page 1 replaces the list, later pages are appended, and a null or empty
 * page sets the counter to -1, so later load-more gestures only mark loading complete. A pull-down
 * refresh resets paging to 1.
 */
package com.brameno.mdyjh.ui.activity.expert;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.CourseBought;
import com.brameno.mdyjh.model.CourseBoughtList;
import com.brameno.mdyjh.presenter.expert.CourseBoughtPresenter;
import com.brameno.mdyjh.ui.activity.open.OpenCourseSeriesActivity;
import com.brameno.mdyjh.ui.adapter.CourseBoughtListAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XAdapterViewFooter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ICourseBoughtView;

import java.util.ArrayList;
import java.util.List;

public class CourseBoughtListActivity extends BaseMvpSlideActivity<CourseBoughtPresenter> implements ICourseBoughtView, View.OnClickListener {
	
	private XRefreshView refresh_view;
	private RecyclerView recycler_view;
	private CourseBoughtListAdapter mAdapter;
	private XAdapterViewFooter mAdapterViewFooter;
	private List<CourseBoughtList> mData = new ArrayList<>();

	// -1 marks that the last page has been loaded
	private int page_number = 1;
	/**
	 * Page number in effect before the latest load-more advance; onError copies it back into
	 * page_number so the failed page is requested again next time.
	 */
	private int page_number_front = 1;

	public static Intent newIntent(Context context) {
		return new Intent(context, CourseBoughtListActivity.class);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_course_bought_list);
        TAG = "已购课程列表";
	}

	@Override
	protected CourseBoughtPresenter createPresenter() {
		return new CourseBoughtPresenter(this);
	}

	@Override
	protected void bindViews() {
		refresh_view = (XRefreshView)get(R.id.refresh_view);
		recycler_view = (RecyclerView)get(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapterViewFooter = new XAdapterViewFooter(mContext);
		// Enables pull-up loading with the footer, which drives onLoadMore below.
		refresh_view.setPullLoadEnable(recycler_view, mAdapterViewFooter, true);

		mAdapter = new CourseBoughtListAdapter(mContext, mData);
		mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
		mAdapter.setEnableLoadMore(false);
		// The empty layout shows when a first page comes back null or empty and the list is set to
		// nothing.
		mAdapter.setEmptyView(R.layout.layout_adapter_empty, (ViewGroup)recycler_view.getParent());
		recycler_view.setAdapter(mAdapter);
	}

	@Override
	protected void processLogic() {
		onGetData();
	}

	@Override
	protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);

		refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                onStartRefresh();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // Past the last page no request is made, and the completed footer is shown only
                // when there are items, so an empty list shows just the empty view.
                if (page_number == -1) {
                    refresh_view.setLoadComplete(true);
                    if (mData == null || mData.size() == 0) {
                        ;
                    } else {
                        mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
                    }
                } else {
                    // Example: after page 2 has loaded, page_number is 2. This step saves 2 as the
                    // fallback and requests page 3. If that request fails, onError puts
                    // page_number back to 2.
                    page_number_front = page_number;
                    page_number++;
                    onGetData();
                }
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Types 2 and 3 open series screens with the row's id, and every other type opens the
            // single-course list for that id.
            if (mData.get(position).type == 2) {
                startActivity(ExpertHallSeriesActivity.newIntent(mContext, mData.get(position).id));
            } else if (mData.get(position).type == 3) {
				startActivity(OpenCourseSeriesActivity.newIntent(mContext, mData.get(position).id));
			} else {
                startActivity(CourseBoughtActivity.newIntent(this, mData.get(position).id));
            }
        });
	}

	private void onGetData() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetCourseList(page_number);
        }
	}

    protected void onStartRefresh() {
        // Resetting to 1 makes the next response replace the list instead of appending to it, and
        // setLoadComplete(false) reopens loading after a -1.
        page_number = 1;
        page_number_front = 1;
        refresh_view.setLoadComplete(false);
        mAdapterViewFooter.setCompletedViewVisible(View.INVISIBLE);
        onGetData();
    }

    protected void startRefresh() {
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    protected void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void stopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }
	
	private void stopListAction() {
		stopRefresh();
        stopLoadMore();
		// The completed footer is shown only once the last page has been reached, and only with items.
		if (page_number == -1 && mAdapterViewFooter != null && mData != null && mData.size() != 0) {
		    mAdapterViewFooter.setCompletedViewVisible(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_back){
			this.finish();
		}

        UserUtils.disableView(v);
	}

    @Override
    public void onGetCourseListResp(List<CourseBoughtList> dataList) {
        if (dataList == null) {
            // A null page ends paging; on page 1 the list is emptied so rows from before a refresh
            // do not remain.
            if (page_number == 1) {
                mData.clear();
                mAdapter.setNewData(mData);
            }
            page_number = -1;
        } else if (dataList.size() != 0) {
            if (page_number == 1) {
                // mData is pointed at the same list given to the adapter so that row clicks index
                // what is displayed.
                mData = dataList;
                mAdapter.setNewData(dataList);
            } else {
                mAdapter.addData(dataList);
            }
        } else {
            if (page_number == 1) {
                mData = dataList;
                mAdapter.setNewData(dataList);
            }
            page_number = -1;
        }
        stopListAction();
    }

    @Override
    public void onError() {
        stopRefresh();
        stopLoadMore();
        // Rolls back only the page counter, and rows already shown are kept.
        page_number = page_number_front;
    }

    @Override
    public void onGetCourseResp(List<CourseBought> dataList) {

    }
}
