/*
 * Shows a list of interest tags in a pull-to-refresh list and lets the user toggle each tag on or
 * off. The is_mine flag given to newInstance picks which presenter request fills the list: the
 * user's own tags or all tags. Pulling down calls onStartRefresh, which asks the presenter for
 * data. The presenter answers through onGetTagListResp or onError, and both stop the refresh
 * indicators. Tapping a tag's text asks the presenter to take or delete that tag, and
 * onInterestTagResp writes the new choice back into the row.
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
import com.brameno.mdyjh.model.FunTag;
import com.brameno.mdyjh.presenter.InterestTagPresenter;
import com.brameno.mdyjh.ui.adapter.InterestTagAdapter;
import com.brameno.mdyjh.ui.view.XRefreshView.XRefreshView;
import com.brameno.mdyjh.view.IInterestTagView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣标签
 */
public class InterestTagFragment extends BaseMvpFragment<InterestTagPresenter> implements IInterestTagView {
    private XRefreshView refresh_view;
    private RecyclerView recycler_view;
    private InterestTagAdapter mAdapter;
    /**
     * Set from the arguments only in processLogic; until then onGetData takes the all-tags branch.
     */
    private boolean is_mine = false; //是否是我的兴趣
    /**
     * Handed to the adapter at construction and later replaced by the response list, so clicks and
     * onInterestTagResp index the list the adapter last received.
     */
    private List<FunTag> mData = new ArrayList<>();

    public static InterestTagFragment newInstance(boolean is_mine) {
        InterestTagFragment fragment = new InterestTagFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_mine", is_mine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_fragment_interest_tag, null);
    }

    @Override
    protected void bindViews(View view) {
        refresh_view = get(R.id.refresh_view);
        // Only pull-down refresh is used, which is why onLoadMore below is left empty.
        refresh_view.setPullLoadEnable(false);
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new InterestTagAdapter(mContext, mData);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // The empty view goes into the RecyclerView's parent, so it fills the same area while the
        // adapter has no rows.
        mAdapter.setEmptyView(R.layout.layout_adapter_empty,
                (ViewGroup) recycler_view.getParent());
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
            }
        });
        // Position i indexes mData. An is_choose of 0 means the tag is not chosen, so it is taken;
        // any other value deletes it. The position is passed on so the response can update that
        // row.
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            int id = view.getId();
            if (id == R.id.tv_tag && mvpPresenter != null) {
                if (mData.get(i).is_choose == 0) {
                    mvpPresenter.onTakeTag(mData.get(i).id, i);
                } else {
                    mvpPresenter.onDeleteTag(mData.get(i).id, i);
                }
            }
        });
    }

    private void onGetData() {
        if (mvpPresenter != null) {
            if (is_mine) {
                mvpPresenter.onGetMyTagList();
            } else {
                mvpPresenter.onGetTagList();
            }
        }
    }
    @Override
    protected void processLogic() {
        is_mine = getArguments().getBoolean("is_mine");
    }

    @Override
    protected InterestTagPresenter createPresenter() {
        return new InterestTagPresenter(this);
    }

    @Override
    protected void lazyLoad() {
        startRefresh();
    }

    protected void onStartRefresh() {
        refresh_view.setLoadComplete(false);
        onGetData();
    }

    public void startRefresh() {
        // Posting defers the call to the view's message queue, so the refresh starts after the
        // view is attached and laid out.
        refresh_view.post(() -> refresh_view.startRefresh());
    }

    private void stopRefresh() {
        refresh_view.post(() -> refresh_view.stopRefresh());
    }

    protected void stopLoadMore() {
        refresh_view.post(() -> refresh_view.stopLoadMore());
    }

    private void stopListAction() {
        stopRefresh();
        stopLoadMore();
    }

    @Override
    public void onGetTagListResp(List<FunTag> dataList) {
        // A null list returns before stopListAction, leaving the current rows and the refresh
        // state unchanged.
        if (dataList == null) return;
        mData = dataList;
        mAdapter.setNewData(dataList);
        stopListAction();
    }

    @Override
    public void onError() {
        stopListAction();
    }

    @Override
    public void onInterestTagResp(int type, int position) {
        // The position comes from an earlier click, and the list may have been replaced since. For
        // example, if the list shrank to 3 rows, a position of 4 is skipped.
        if (mData != null && position < mData.size()) {
            mData.get(position).is_choose = type;
            // A non-null payload lets RecyclerView rebind the same holder instead of cross-fading
            // a new one.
            mAdapter.notifyItemChanged(position, 0);
        }
    }
}
