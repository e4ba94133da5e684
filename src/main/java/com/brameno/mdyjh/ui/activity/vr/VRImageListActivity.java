/*
 * Lists panoramic images in a vertical RecyclerView and opens VRImageActivity for the tapped one.
 * processLogic asks the presenter for the list, and onGetVRImageListResp swaps in the returned
 * list. mData and the adapter must hold that same list, because the item click looks up the image
 * id in mData by adapter position.
 */
package com.brameno.mdyjh.ui.activity.vr;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.vr.VRImage;
import com.brameno.mdyjh.presenter.vr.VRImageListPresenter;
import com.brameno.mdyjh.ui.adapter.vr.VRImageAdapter;
import com.brameno.mdyjh.utils.ScrimUtil;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.vr.IVRImageListView;

import java.util.ArrayList;
import java.util.List;

public class VRImageListActivity extends BaseMvpSlideActivity<VRImageListPresenter> implements IVRImageListView, View.OnClickListener {

    private RecyclerView recycler_view;

    private VRImageAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter in bindViews; each non-null response replaces it.
     */
    private List<VRImage> mData = new ArrayList<>();

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, VRImageListActivity.class);
        return intent;
    }

    @Override
    protected VRImageListPresenter createPresenter() {
        return new VRImageListPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_vr_image_list);
    }

    @Override
    protected void bindViews() {
        get(R.id.iv_shadow).setBackground(ScrimUtil.makeCubicGradientScrimDrawable(0x2a, 8, Gravity.BOTTOM));

        recycler_view = (RecyclerView) get(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VRImageAdapter(this, mData);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            mvpPresenter.onGetVRImageList();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);

        // position indexes mData, which matches the adapter only while both hold the same list.
        // The tapped item's id becomes the extra for VRImageActivity.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(VRImageActivity.newIntent(mContext, mData.get(position).id));
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
        UserUtils.disableView(v);
    }

    @Override
    public void onGetVRImageListResp(List<VRImage> dataList) {
        // A null list keeps whatever rows are already shown, while an empty list clears them.
        if (dataList == null) {
            return;
        }

        mData = dataList;
        mAdapter.setNewData(mData);
    }
}
