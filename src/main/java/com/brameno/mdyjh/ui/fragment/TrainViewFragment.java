/*
 * Shows the items of one training, fetched by its id, in a three-column grid. Tapping an item
 * opens ResPreviewActivity with the whole list and the tapped position. lazyLoad asks the
 * presenter for the list. onGetTrainViewListResp then replaces both mData and the adapter's data,
 * so the click handler always passes the list currently shown.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.train.TrainView;
import com.brameno.mdyjh.presenter.train.TrainViewPresenter;
import com.brameno.mdyjh.ui.activity.res.ResPreviewActivity;
import com.brameno.mdyjh.ui.adapter.train.TrainViewAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainViewView;

import java.util.ArrayList;
import java.util.List;

public class TrainViewFragment extends BaseMvpFragment<TrainViewPresenter>
        implements ITrainViewView, View.OnClickListener {
    private RecyclerView recycler_view;
    private TrainViewAdapter mAdapter;
    private String train_id;
    /**
     * Each non-null response points this at the new list, keeping it the same list the adapter
     * shows.
     */
    private List<TrainView> mData = new ArrayList<>();

    public TrainViewFragment() {

    }

    public static TrainViewFragment newInstance(String train_id) {
        TrainViewFragment fragment = new TrainViewFragment();
        Bundle args = new Bundle();
        args.putString("train_id", train_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_train_view, null);
    }

    @Override
    protected void bindViews(View view) {
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new TrainViewAdapter(mContext, mData);
        mAdapter.setEnableLoadMore(false);
        // The footer layout serves as the empty view while the grid has no items.
        mAdapter.setEmptyView(R.layout.layout_adapter_footer, (ViewGroup) recycler_view.getParent());
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Passes mData itself together with the tapped position, so the preview opens on the
            // same item in the same list.
            startActivity(ResPreviewActivity.newIntent(mContext, mData, position));
        });
    }

    private void onGetData() {
        // train_id comes from the arguments set by newInstance and is read again on each request.
        train_id = getArguments().getString("train_id");
        if (mvpPresenter != null)
            mvpPresenter.onGetTrainViewList(train_id);
    }

    @Override
    protected TrainViewPresenter createPresenter() {
        return new TrainViewPresenter(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void lazyLoad() {
        onGetData();
    }

    @Override
    public void onClick(View v) {
        UserUtils.disableView(v);
    }


    @Override
    public void onGetTrainViewListResp(List<TrainView> dataList) {
        // A null list leaves the current items in place, because onError does nothing.
        if (dataList == null) {
            onError();
        } else {
            mData = dataList;
            mAdapter.setNewData(mData);
        }
    }

    @Override
    public void onError() {

    }
}
