/*
 * Binds video groups, each with a title and a nested two-column grid of TrainVideoAdapter tiles
 * built from its video_list. Tapping a tile starts TrainVideoPlayerActivity with that video's
 * video_id, using the adapter's stored context.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainVideoGroup;
import com.brameno.mdyjh.ui.activity.train.TrainVideoPlayerActivity;

import java.util.List;

public class TrainVideoGroupAdapter extends BaseQuickAdapter<TrainVideoGroup, BaseViewHolder> {

    public TrainVideoGroupAdapter(Context mContext, List<TrainVideoGroup> data) {
        super(R.layout.layout_adapter_train_video_group, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainVideoGroup item) {
        holder.setText(R.id.tv_title, item.title);
        RecyclerView view_list = holder.getView(R.id.rv_video);
        // Two spans match the half-screen-width tiles that TrainVideoAdapter sizes.
        view_list.setLayoutManager(new GridLayoutManager(mContext, 2));
        // A null video_list clears the grid, so a recycled row keeps no earlier group's videos.
        if(item.video_list == null) {
            view_list.setAdapter(null);
            return;
        }
        // A new nested adapter is created on each bind of the group.
        TrainVideoAdapter adapter = new TrainVideoAdapter(mContext, item.video_list);
        // The position is an index into item.video_list, because the nested adapter wraps that
        // same list.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            mContext.startActivity(TrainVideoPlayerActivity.newIntent(mContext, item.video_list.get(position).video_id));
        });
        view_list.setAdapter(adapter);
    }
}
