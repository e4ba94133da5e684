/*
 * Binds videos in a popup list to one row layout, showing title, series, a formatted view count,
 * duration and cover. The is_selected flag drives the selected state of the three text views.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ResVideo;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.List;

public class ResVideoPopAdapter extends BaseQuickAdapter<ResVideo, BaseViewHolder> {

    public ResVideoPopAdapter(Context context, List<ResVideo> data) {
        super(R.layout.layout_adapter_sfk_video, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResVideo data) {
        baseViewHolder.setText(R.id.tv_title, data.title);
        baseViewHolder.setText(R.id.tv_course, data.series_title);
        // R.string.watcher serves as a MessageFormat pattern filled with the getBrowse count as
        // argument {0}.
        baseViewHolder.setText(R.id.tv_browse, MessageFormat.format(mContext.getString(R.string.watcher), NumberUtils.getBrowse(data.browse_count)));
        baseViewHolder.setText(R.id.tv_time, TimeUtils.getDuringString(data.time));
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.cover_image_url).into(imageView);

        // The three text views are set on every bind, both on and off, so a recycled row never
        // keeps the previous item's selection.
        baseViewHolder.getView(R.id.tv_title).setSelected(data.is_selected);
        baseViewHolder.getView(R.id.tv_course).setSelected(data.is_selected);
        baseViewHolder.getView(R.id.tv_browse).setSelected(data.is_selected);
    }
}
