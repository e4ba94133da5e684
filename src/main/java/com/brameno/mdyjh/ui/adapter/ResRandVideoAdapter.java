/*
 * Binds recommended videos to a single row layout, showing title, series, a formatted view count
 * and a cover loaded through Glide.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.RandVideo;
import com.brameno.mdyjh.utils.NumberUtils;

import java.text.MessageFormat;
import java.util.List;

public class ResRandVideoAdapter extends BaseQuickAdapter<RandVideo, BaseViewHolder> {

    public ResRandVideoAdapter(Context context, List<RandVideo> data) {
        super(R.layout.layout_adapter_sfk_recommend, data);
        // mContext is read in convert for the watcher string and Glide.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RandVideo data) {
        baseViewHolder.setText(R.id.tv_title, data.title);
        // R.string.watcher is used as a MessageFormat pattern with the getBrowse result as
        // argument {0}; single quotes in that pattern would be treated as quoting.
        baseViewHolder.setText(R.id.tv_browse, MessageFormat.format(mContext.getString(R.string.watcher), NumberUtils.getBrowse(data.browse_count)));
        baseViewHolder.setText(R.id.tv_course_name, data.series_title);
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.cover_image_url).into(imageView);
    }
}
