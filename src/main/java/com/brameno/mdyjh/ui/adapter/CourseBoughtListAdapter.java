/*
 * Binds a purchased course or series row: the shared title, author, price and cover are set first,
 * then the description and study-count line switch on the item type.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.CourseBoughtList;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;

import java.text.MessageFormat;
import java.util.List;

public class CourseBoughtListAdapter extends BaseQuickAdapter<CourseBoughtList,BaseViewHolder> {

    public CourseBoughtListAdapter(Context context, List<CourseBoughtList> data) {
        super(R.layout.layout_adapter_course_bought_list,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBoughtList item) {
        helper.setText(R.id.tv_title,item.title);
        helper.setText(R.id.tv_author,item.author);
        helper.setText(R.id.tv_author_desc,item.author_desc);
        helper.setText(R.id.tv_price,MessageFormat.format(mContext.getString(R.string.expert_hall_price),item.real_price));

        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(4)).into(iv_image);

        // Type 4 shows only the course title and hides the study count; every other type fills the
        // series pattern with course_num and course_title and shows the sale count formatted by
        // NumberUtils.getBrowse.
        if (item.type == 4) {
            helper.setText(R.id.tv_desc,item.course_title);
            helper.setGone(R.id.tv_browse,false);
        } else {
            helper.setText(R.id.tv_desc,MessageFormat.format(mContext.getString(R.string.series_desc_is),item.course_num,item.course_title));
            // Visibility is set in both branches because a recycled row may still be hidden from
            // an earlier type 4 item.
            helper.setGone(R.id.tv_browse,true);
            helper.setText(R.id.tv_browse,MessageFormat.format(mContext.getString(R.string.study_num_is),
                    NumberUtils.getBrowse(item.sale_count)));
        }
    }
}
