/*
 * Renders titled groups of photos, each with its own nested three-column grid fed by a fresh
 * TrainPictureAdapter, and opens the preview screen at the tapped photo with the group's full
 * picture list.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainPictureGroup;
import com.brameno.mdyjh.ui.activity.train.TrainPicturePreviewActivity;

import java.util.List;

public class TrainPictureGroupAdapter extends BaseQuickAdapter<TrainPictureGroup, BaseViewHolder> {
    public TrainPictureGroupAdapter(Context context, List<TrainPictureGroup> list) {
        super(R.layout.layout_adapter_train_picture_group, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TrainPictureGroup item) {
        helper.setText(R.id.tv_title, item.title);
        RecyclerView rvPicture = helper.getView(R.id.rv_picture);
        // A new GridLayoutManager is set on every bind, replacing whatever the recycled nested
        // list held.
        rvPicture.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A null picture list clears the count and detaches any adapter left from a previous
        // group; an empty list instead shows a count of 0.
        if (item.picture_list == null) {
            helper.setText(R.id.tv_num, "");
            rvPicture.setAdapter(null);
            return;
        }
        helper.setText(R.id.tv_num, item.picture_list.size() + "张照片");
        TrainPictureAdapter pictureAdapter = new TrainPictureAdapter(mContext, item.picture_list);
        pictureAdapter.setOnItemClickListener((adapter, view, position) -> {
            mContext.startActivity(TrainPicturePreviewActivity.newIntent(mContext, item.picture_list, position));
        });
        rvPicture.setAdapter(pictureAdapter);
    }
}
