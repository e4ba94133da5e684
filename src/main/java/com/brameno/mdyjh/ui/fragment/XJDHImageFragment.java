/*
 * Shows the images of one live entry, named by the "id" argument, in a three-column grid, and
 * opens a full preview when an image is tapped. newInstance stores the id, lazyLoad reads it back
 * and asks the presenter for images, and onGetXJDHImages puts the result into both mData and the
 * adapter. The click listener passes mData with the tapped position, so mData and the adapter's
 * list must stay the same list for the preview to open on the tapped image. The details and video
 * callbacks do nothing here.
 */
package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpFragment;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.model.xjdh.XJDHLiveDetails;
import com.brameno.mdyjh.model.xjdh.XJDHVideo;
import com.brameno.mdyjh.presenter.xjdh.XJDHLivePresenter;
import com.brameno.mdyjh.ui.activity.ImagePreviewActivity;
import com.brameno.mdyjh.ui.adapter.ImageAdapter;
import com.brameno.mdyjh.view.xjdh.IXJDHLiveView;

import java.util.ArrayList;
import java.util.List;

public class XJDHImageFragment extends BaseMvpFragment<XJDHLivePresenter> implements IXJDHLiveView {

    private RecyclerView rv_image;

    private String live_id;
    private List<Image> mData = new ArrayList<>();
    private ImageAdapter mImageAdapter;

    /**
     * The id travels in the arguments Bundle under the key "id", which lazyLoad reads back with
     * the same key.
     */
    public static XJDHImageFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        XJDHImageFragment fragment = new XJDHImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_xjdh_live, null);
    }

    @Override
    protected void bindViews(View view) {
        rv_image = get(R.id.rv_image);
        rv_image.setLayoutManager(new GridLayoutManager(mContext, 3));
        mImageAdapter = new ImageAdapter(mContext, mData);
        mImageAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mImageAdapter.setNotDoAnimationCount(10);
        mImageAdapter.setEnableLoadMore(false);
        rv_image.setAdapter(mImageAdapter);
    }

    @Override
    protected void setListener() {
        // Needs bindViews to have created mImageAdapter first, or this call fails on null.
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes mData directly, which holds because onGetXJDHImages
                // sets both to the same list.
                startActivity(ImagePreviewActivity.newIntent(mContext, mData, position));
            }
        });
    }

    @Override
    protected XJDHLivePresenter createPresenter() {
        return new XJDHLivePresenter(this);
    }

    @Override
    protected void lazyLoad() {
        live_id = getArguments().getString("id");
        if( mvpPresenter != null ) {
            mvpPresenter.onGetXJDHImages(live_id);
        }
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onGetXJDHImages(List<Image> list) {
        // A null result leaves the current images and adapter as they were, while an empty list is
        // accepted and clears the grid.
        if( list == null ) {
            return;
        }
        mData = list;
        mImageAdapter.setNewData(list);
    }

    @Override
    public void onGetXJDHLiveDetailsResp(XJDHLiveDetails details) {
    }

    @Override
    public void onGetXJDHVideosResp(List<XJDHVideo> list) {
    }
}
