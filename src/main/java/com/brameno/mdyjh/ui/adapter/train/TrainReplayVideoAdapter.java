/*
 * Lists replay videos with title, formatted duration and cover, marking the one flagged
 * is_selected by selecting its title view and showing the fl_select overlay.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainReplayVideo;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class TrainReplayVideoAdapter extends BaseQuickAdapter<TrainReplayVideo, BaseViewHolder> {

    public TrainReplayVideoAdapter(Context context, List<TrainReplayVideo> list){
        super(R.layout.layout_adapter_video, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainReplayVideo item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_time, TimeUtils.getDuringString(item.duration));
        ImageView iv = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).into(iv);
        // Both selection effects are set on every bind, true or false, so clearing the flag on an
        // item and rebinding removes the highlight.
        holder.getView(R.id.tv_title).setSelected(item.is_selected);
        holder.setGone(R.id.fl_select, item.is_selected);
    }
}
