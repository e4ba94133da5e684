/*
 * Binds ActivatedWare items into course-ware rows. Each row gets a cover image loaded by Glide,
 * the courseware and subject names, and a check icon whose selected state follows the item's
 * is_choose flag.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.actv.ActivatedWare;

import java.util.List;

public class WareActvAdapter extends BaseQuickAdapter<ActivatedWare, BaseViewHolder> {

    public WareActvAdapter(Context context, List<ActivatedWare> data) {
        super(R.layout.layout_adapter_course_ware, data);
        // mContext is needed by Glide in convert, so it is set from the caller.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivatedWare item) {
        ImageView ivImage = holder.getView(R.id.iv_header);
        Glide.with(mContext).load(item.cwcoverurl)
                .into(ivImage);
        holder.setText(R.id.tv_title, item.courseware_name);
        holder.setText(R.id.tv_course, item.subject_name);
        ImageView ivChecketd = holder.getView(R.id.iv_checked);
        // Only is_choose == 1 marks the row selected. Both branches set the state explicitly, so a
        // recycled row never keeps the previous item's selection.
        if (item.is_choose == 1) {
            ivChecketd.setSelected(true);
        } else {
            ivChecketd.setSelected(false);
        }
    }
}
