/*
 * Binds playlist videos to one row layout with title, formatted duration and cover, and marks the
 * item whose is_selected flag is set.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ResVideo;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class ResVideoAdapter extends BaseQuickAdapter<ResVideo, BaseViewHolder> {

    public ResVideoAdapter(Context context, List<ResVideo> data) {
        super(R.layout.layout_adapter_video, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResVideo data) {
        baseViewHolder.setText(R.id.tv_title, data.title);
        // getDuringString turns the item's time value into the duration text.
        baseViewHolder.setText(R.id.tv_time, TimeUtils.getDuringString(data.time));
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.cover_image_url).into(imageView);
        // The selected state follows is_selected on each bind, so recycled rows drop an earlier
        // highlight.
        baseViewHolder.getView(R.id.tv_title).setSelected(data.is_selected);
        // fl_select is shown only for the selected item and hidden otherwise.
        baseViewHolder.setGone(R.id.fl_select, data.is_selected);
    }
}
