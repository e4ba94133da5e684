/*
 * Binds an ExpertHallSeries to a row showing the series title, the course title, a course-count
 * line and a cover that Glide loads with BitmapUtils.getRoundOption(4) applied.
 */
package com.brameno.mdyjh.ui.adapter.service;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallSeries;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.text.MessageFormat;
import java.util.List;

public class ServiceExpertAdapter extends BaseQuickAdapter<ExpertHallSeries, BaseViewHolder> {
    public ServiceExpertAdapter(Context context, List<ExpertHallSeries> data) {
        super(R.layout.layout_adapter_service_expert, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExpertHallSeries item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_desc, item.course_title);
        // The string resource is used as a MessageFormat pattern that receives course_num as
        // argument 0, so it must follow MessageFormat syntax, where braces mark arguments and
        // single quotes escape text.
        holder.setText(R.id.tv_update, MessageFormat.format(mContext.getString(R.string.service_series_desc_is), item.course_num));
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(4)).into(imageView);
    }
}
