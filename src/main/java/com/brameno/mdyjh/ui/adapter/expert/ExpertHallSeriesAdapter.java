/*
 * Binds each ExpertHallSeries to a card with title, author and author description, a course
 * summary, price, study count and a rounded cover image. Each numeric line is filled by passing
 * the item's fields into a string resource pattern through MessageFormat.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallSeries;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;

import java.text.MessageFormat;
import java.util.List;

public class ExpertHallSeriesAdapter extends BaseQuickAdapter<ExpertHallSeries, BaseViewHolder> {

    public ExpertHallSeriesAdapter(Context context, List<ExpertHallSeries> list) {
        super(R.layout.layout_adapter_expert_hall_series, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ExpertHallSeries item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_author, item.author);
        helper.setText(R.id.tv_author_desc, item.author_desc);
        // course_num and course_title fill the two placeholders of the series_desc_is pattern in
        // that order.
        helper.setText(R.id.tv_desc, MessageFormat.format(mContext.getString(R.string.series_desc_is), item.course_num, item.course_title));
        // real_price goes into the pattern unconverted, unlike the course buy adapter, which
        // passes its price through NumberUtils.deciMal first. A numeric value would be grouped by
        // MessageFormat.
        helper.setText(R.id.tv_price, MessageFormat.format(mContext.getString(R.string.expert_hall_price), item.real_price));
        // sale_count is first turned into display text by NumberUtils.getBrowse, then placed in
        // the study_num_is pattern.
        helper.setText(R.id.tv_browse, MessageFormat.format(mContext.getString(R.string.study_num_is), NumberUtils.getBrowse(item.sale_count)));

        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(this.mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(4)).into(imageView);
    }
}
