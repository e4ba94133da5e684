/*
 * Binds ActivatedWare items into half-screen-wide tiles. Each tile shows a Glide-loaded cover and
 * the courseware and subject names. The tile's width is recomputed on every bind from the screen
 * width.
 */
package com.brameno.mdyjh.ui.adapter.actv;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.actv.ActivatedWare;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ActivatedWareAdapter extends BaseQuickAdapter<ActivatedWare, BaseViewHolder> {

    public ActivatedWareAdapter(Context context, List<ActivatedWare> data) {
        super(R.layout.layout_adapter_activated_ware, data);
        // convert uses mContext for the screen width and for Glide, so it is stored at
        // construction.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivatedWare item) {
        LinearLayout llContent = holder.getView(R.id.ll_content);
        ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
        // Two columns after removing 12 dp twice. For example, a 1080 px screen at density 3 gives
        // (1080 - 72) / 2 = 504 px. Only the width is set; the height stays as the layout defines
        // it.
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(12) * 2) / 2;
        llContent.setLayoutParams(layoutParams);

        ImageView imageView = holder.getView(R.id.iv_header);
        Glide.with(mContext).load(item.cwcoverurl)
                .into(imageView);
        holder.setText(R.id.tv_title, item.courseware_name);
        holder.setText(R.id.tv_course, item.subject_name);
    }
}
