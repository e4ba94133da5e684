/*
 * Lists TrainReplayVideo entries with title, formatted duration and cover image. The is_selected
 * flag drives the title's selected state and the fl_select overlay.
 */
package com.brameno.mdyjh.ui.adapter.topic;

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

    public TrainReplayVideoAdapter(Context context, List<TrainReplayVideo> data) {
        super(R.layout.layout_adapter_video, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainReplayVideo item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_time, TimeUtils.getDuringString(item.duration));
        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).into(iv_image);

        helper.getView(R.id.tv_title).setSelected(item.is_selected);
        // setGone(id, true) shows the view, so only the selected row shows the overlay; every
        // other row's overlay is GONE.
        helper.setGone(R.id.fl_select, item.is_selected);
    }
}
