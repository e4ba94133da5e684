/*
 * Shows resource course items with a title and an unrounded cover image, reusing the meeting row
 * layout.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MDData;

import java.util.List;

public class MDResCourseAdapter extends BaseQuickAdapter<MDData, BaseViewHolder> {
    public MDResCourseAdapter(Context context, List<MDData> data) {
        super(R.layout.layout_adapter_meeting, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MDData item) {
        // The meeting layout's description block is hidden, since this adapter never fills it.
        helper.setGone(R.id.ll_desc,false);
        helper.setText(R.id.tv_title, item.title);
        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).into(iv_image);
    }
}
