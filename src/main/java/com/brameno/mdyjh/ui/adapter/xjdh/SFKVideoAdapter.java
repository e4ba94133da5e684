/*
 * Binds each Video into a layout_adapter_sfk_video row. It fills in the name, the course name, a
 * watcher-count line built from NumberUtils.getBrowse, and a duration text from
 * TimeUtils.getDuringString of item.time, and Glide loads the cover. Each row also copies the
 * item's is_selected flag onto three of its text views.
 */
package com.brameno.mdyjh.ui.adapter.xjdh;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Video;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.List;

public class SFKVideoAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {

    public SFKVideoAdapter(Context context, List<Video> data) {
        super(R.layout.layout_adapter_sfk_video, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_course, item.course_name);
        helper.setText(R.id.tv_browse, MessageFormat.format(mContext.getString(R.string.watcher), NumberUtils.getBrowse(item.browse_count)));
        helper.setText(R.id.tv_time, TimeUtils.getDuringString(item.time));

        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_url).into(imageView);

        // Selected state is set both ways on every bind, so a recycled row never keeps the
        // previous item's highlight; the duration and image views are left out.
        boolean selected = item.is_selected;
        helper.getView(R.id.tv_title).setSelected(selected);
        helper.getView(R.id.tv_course).setSelected(selected);
        helper.getView(R.id.tv_browse).setSelected(selected);
    }
}
