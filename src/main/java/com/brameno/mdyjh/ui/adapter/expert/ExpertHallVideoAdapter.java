/*
 * Binds one expert hall video per row: the title, a selected state taken from is_checked, and a
 * cover loaded with Glide from cover_image_url.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallVideo;

import java.util.List;

public class ExpertHallVideoAdapter extends BaseQuickAdapter<ExpertHallVideo, BaseViewHolder> {

    public ExpertHallVideoAdapter(Context context, List<ExpertHallVideo> list) {
        super(R.layout.layout_adapter_expert_hall_video, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertHallVideo item) {
        helper.setText(R.id.tv_title, item.title);
        // The selected flag is set on every bind, true or false, so a recycled title never keeps
        // the previous item's selection.
        helper.getView(R.id.tv_title).setSelected(item.is_checked);
        ImageView mImageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).into(mImageView);
    }
}
