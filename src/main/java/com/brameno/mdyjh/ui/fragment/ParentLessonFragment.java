/*
 * Parent lesson tab: shows the same parent-resource list as the home screen, loaded through
 * ParentLessonPresenter when the fragment is first lazily loaded. As on the home screen, the
 * footer is removed before a request and re-added once after a response, so it always follows the
 * loaded rows. There is no pull-to-refresh, loading dialog or click handling, so a load happens
 * only from lazyLoad.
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
import com.brameno.mdyjh.model.ParentHomeResList;
import com.brameno.mdyjh.presenter.ParentLessonPresenter;
import com.brameno.mdyjh.ui.adapter.ParentResListAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IParentLessonView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长课堂
 */

public class ParentLessonFragment extends BaseMvpFragment<ParentLessonPresenter> implements IParentLessonView {
    /**
     * Creates the fragment with an empty arguments Bundle; it reads no arguments.
     */
    public static ParentLessonFragment newInstance() {
        ParentLessonFragment fragment = new ParentLessonFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private RecyclerView recycler_view;
    private ParentResListAdapter mAdapter;
    private View mFooterView;
    private List<ParentHomeResList> mData = new ArrayList<>();

    @Override
    protected ParentLessonPresenter createPresenter() {
        return new ParentLessonPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_parent_lesson, null);
    }

    @Override
    protected void bindViews(View view) {
        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ParentResListAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mAdapter.setEmptyView(UserUtils.getFooterView(mContext, recycler_view, 4));
        // Inflated once without attaching, and added to the adapter only after a response.
        mFooterView = getLayoutInflater().inflate(R.layout.layout_adapter_footer, (ViewGroup) recycler_view.getParent(), false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void lazyLoad() {
        // The list loads on lazy load rather than in processLogic, so it is fetched when the tab
        // is first shown.
        onHomeResRefresh();
    }

    private void onHomeResRefresh() {
        if (mvpPresenter == null) {
            return;
        }
        // The footer is detached while a request is pending and restored in
        // onGetParentHomeResListResp.
        if (mAdapter.getFooterLayoutCount() != 0) {
            mAdapter.removeFooterView(mFooterView);
        }
        mvpPresenter.onGetParentHomeResList();
    }

    @Override
    public void onGetParentHomeResListResp(List<ParentHomeResList> data) {
        // A null list keeps the current rows; the footer is still re-added, at most once.
        if (data != null) {
            mData = data;
            mAdapter.setNewData(data);
        }
        if (mAdapter.getFooterLayoutCount() == 0) {
            mAdapter.addFooterView(mFooterView, 0);
        }
    }

    @Override
    public void onError() {
        // Only marks load-more as failed; the footer is not restored after an error.
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }
}
