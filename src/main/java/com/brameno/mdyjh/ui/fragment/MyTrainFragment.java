/*
 * Lists the resource groups of one training item, each of which expands or collapses on tap. Each
 * resource opens a viewer chosen by its file type. The order button opens an order screen for the
 * same training id. The presenter loads the groups once lazyLoad has read the id, and the result
 * replaces mData and the adapter contents.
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
import com.brameno.mdyjh.model.train.TrainResList;
import com.brameno.mdyjh.presenter.mytrain.MyTrainDetailsPresenter;
import com.brameno.mdyjh.ui.activity.DownloadOrderActivity;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.activity.PDFViewActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialAudioActivity;
import com.brameno.mdyjh.ui.activity.res.TeachMaterialVideoActivity;
import com.brameno.mdyjh.ui.adapter.train.TrainResListAdapter;
import com.brameno.mdyjh.view.mytrain.IMyTrainDetailsView;

import java.util.ArrayList;
import java.util.List;

public class MyTrainFragment extends BaseMvpFragment<MyTrainDetailsPresenter> implements IMyTrainDetailsView{

    private RecyclerView recycler_view;
    private TrainResListAdapter mAdapter;
    private List<TrainResList> mData = new ArrayList<>();
    /**
     * Set only in lazyLoad, so it stays null until the first lazy load has run.
     */
    private String mTrainID;

    public static MyTrainFragment newInstance(String train_id) {
        Bundle bundle = new Bundle();
        bundle.putString("train_id", train_id);
        MyTrainFragment fragment = new MyTrainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MyTrainDetailsPresenter createPresenter() {
        return new MyTrainDetailsPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_train, null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void bindViews(View view) {
        recycler_view = get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TrainResListAdapter(mContext, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_order).setOnClickListener(view -> startActivity(DownloadOrderActivity.newIntent(mContext, mTrainID)));
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if(view.getId() == R.id.rl_open){
                // Flips the group's is_open flag and redraws only that row, so the row can render
                // as expanded or collapsed.
                boolean is_open = mData.get(position).is_open;
                mData.get(position).is_open = !is_open;
                mAdapter.notifyItemChanged(position);
            }
        });
        mAdapter.setOnClickChildItemListener(res -> {
            // File types map to viewers as follows: 1 is video, 2 is audio, 3 is image and 5 is
            // PDF, and each viewer receives the file URL.
            switch (res.file_type){
                case 1:
                    startActivity(TeachMaterialVideoActivity.newIntent(mContext, res.id, res.file_name, res.file_url));
                    break;
                case 2:
                    startActivity(TeachMaterialAudioActivity.newIntent(mContext, res.id, res.file_name, res.file_url));
                    break;
                case 3:
                    startActivity(ImagePreviewActivity.newIntent(mContext, res.file_url));
                    break;
                case 5:
                    startActivity(PDFViewActivity.newIntent(mContext, res.file_url));
                    break;
                // Every other type, including 4, only shows a toast instead of opening anything.
                default:
                    showToast("此文件只支持预约下载");
                    break;
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The id is read here rather than in bindViews, and the request is skipped when there are
        // no arguments.
        Bundle bundle = getArguments();
        if(bundle != null){
            mTrainID = bundle.getString("train_id");
            if(mvpPresenter != null) mvpPresenter.onGetMyTrainRes(mTrainID);
        }
    }

    @Override
    public void onGetMyTrainResResp(List<TrainResList> dataList) {
        if(dataList == null) return;
        mData = dataList;
        mAdapter.setNewData(dataList);
        // The footer is added at footer index 0 after the data is set, so it sits directly below
        // the list.
        mAdapter.addFooterView(getLayoutInflater().inflate(R.layout.layout_adapter_footer, (ViewGroup) recycler_view.getParent(), false), 0);
    }

    @Override
    public void onError() {

    }
}
