/*
 * Shows video rows with name, formatted duration and cover, and marks the selected row.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Video;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    public VideoAdapter(Context mContext, List<Video> data) {
        super(R.layout.layout_adapter_video, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_time, TimeUtils.getDuringString(item.time));
        ImageView img = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_url).into(img);

        // is_selected drives both the title's selected state and the fl_select overlay, which this
        // library's setGone makes VISIBLE when true and GONE when false; both are set on every
        // bind, so recycled rows lose stale selection.
        helper.getView(R.id.tv_title).setSelected(item.is_selected);
        helper.setGone(R.id.fl_select, item.is_selected);
    }
}
