/*
 * Shows the video groups of one training, fetched by its id, under an ad header that each response
 * adds or removes. bindViews builds the adapter over the starting data's video_list and inflates
 * the header without attaching it. lazyLoad asks the presenter for data, and
 * onGetTrainVideoDataResp takes in the response and toggles the header. Tapping the ad opens its
 * link through UserUtils, using the latest response's adv_map.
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
import com.brameno.mdyjh.model.train.TrainVideoData;
import com.brameno.mdyjh.presenter.train.TrainVideoPresenter;
import com.brameno.mdyjh.ui.adapter.train.TrainVideoGroupAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainVideoView;

public class TrainVideoFragment extends BaseMvpFragment<TrainVideoPresenter>
        implements ITrainVideoView, View.OnClickListener {
    private RecyclerView recycler_view;
    private TrainVideoGroupAdapter mAdapter;
    private View headerView;
    private String train_id;
    /**
     * Replaced by each non-null response; onClick reads adv_map from it.
     */
    private TrainVideoData mData = new TrainVideoData();

    public TrainVideoFragment() {

    }

    public static TrainVideoFragment newInstance(String train_id) {
        TrainVideoFragment fragment = new TrainVideoFragment();
        Bundle args = new Bundle();
        args.putString("train_id", train_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_train_video, null);
    }

    @Override
    protected void bindViews(View view) {
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TrainVideoGroupAdapter(mContext, mData.video_list);
        mAdapter.setEnableLoadMore(false);
        mAdapter.addFooterView(UserUtils.getFooterView(mContext, recycler_view, 1));
        recycler_view.setAdapter(mAdapter);
        // The header is inflated once and reused, and it is only attached when a response carries
        // a non-empty adv_map.
        headerView = getLayoutInflater().inflate(R.layout.layout_header_ad, null, false);
    }

    @Override
    protected void setListener() {
        // The listener is set on the header before it is attached, so it works whenever the header
        // is added later.
        getHeader(R.id.iv_ad).setOnClickListener(this);
    }

    private <E extends View> E getHeader(int id) {
        return headerView.findViewById(id);
    }

    private void onGetData() {
        // train_id comes from the arguments set by newInstance and is read again on each request.
        train_id = getArguments().getString("train_id");
        if (mvpPresenter != null)
            mvpPresenter.onGetTrainVideoData(train_id);
    }

    @Override
    protected TrainVideoPresenter createPresenter() {
        return new TrainVideoPresenter(this);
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
        switch (v.getId()) {
            case R.id.iv_ad:
                // The header is only attached while the current response has a non-empty adv_map,
                // so adv_map is present when the ad is tapped.
                UserUtils.app2WXMiniOrWeb(mContext, mData.adv_map.click_url, mData.adv_map.applets_url, 53);
                break;
        }
        // Runs for every clicked view, after the switch has handled it.
        UserUtils.disableView(v);
    }

    @Override
    public void onGetTrainVideoDataResp(TrainVideoData data) {
        // A null response changes nothing, because onError is empty.
        if (data == null) {
            onError();
        } else {
            mData = data;
            // getHeaderLayoutCount shows whether the header is attached, so it is added once and
            // removed when a later response has no ad.
            if (mAdapter.getHeaderLayoutCount() == 0 && mData.adv_map != null && !mData.adv_map.isEmpty()) {
                mAdapter.addHeaderView(headerView);
            } else if (mAdapter.getHeaderLayoutCount() > 0 && (mData.adv_map == null || mData.adv_map.isEmpty())) {
                mAdapter.removeHeaderView(headerView);
            }
            // A null video_list keeps the groups already shown.
            if (mData.video_list != null)
                mAdapter.setNewData(mData.video_list);
        }
    }

    @Override
    public void onError() {

    }

}
