/*
 * Binds a ServiceRandomData item to a card with a title, a full-width rounded cover at a fixed
 * ratio and a video badge.
 */
package com.brameno.mdyjh.ui.adapter.service;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.service.ServiceRandomData;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ServiceRandomAdapter extends BaseQuickAdapter<ServiceRandomData, BaseViewHolder> {
    public ServiceRandomAdapter(Context context, List<ServiceRandomData> data) {
        super(R.layout.layout_adapter_service_random_2, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceRandomData item) {
        holder.setText(R.id.tv_title, item.title);
        ImageView coverIv = holder.getView(R.id.iv_image);
        ViewGroup.LayoutParams lp = coverIv.getLayoutParams();
        lp.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(48);
        // The width is the screen minus 48 dp; a 1000 px width yields 446 px of height after
        // truncation.
        lp.height = (int) (lp.width * 0.446808511f);
        coverIv.setLayoutParams(lp);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(2)).into(coverIv);
        // The badge is shown for every feed_type except TYPE_TEXT; both branches set it, so
        // recycled cards stay correct.
        if (item.feed_type != ServiceRandomData.TYPE_TEXT) {
            holder.setGone(R.id.iv_video, true);
        } else {
            holder.setGone(R.id.iv_video, false);
        }
    }
}
