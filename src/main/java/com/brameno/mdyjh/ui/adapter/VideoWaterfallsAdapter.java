/*
 * Binds each VideoWaterfalls item into a card: title, source and formatted browse count go into
 * text views. The cover ImageView is resized on every bind before Glide loads the cover URL into
 * it. Width comes from the screen width and height from the item's type, so cards of different
 * types get different heights.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.VideoWaterfalls;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.NumberUtils;

import java.util.List;

public class VideoWaterfallsAdapter extends BaseQuickAdapter<VideoWaterfalls, BaseViewHolder> {

    public VideoWaterfallsAdapter(Context context, List<VideoWaterfalls> data) {
        super(R.layout.layout_adapter_video_waterfalls, data);
        // convert reads mContext for screen metrics and for Glide, so the caller's context is kept
        // here.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoWaterfalls item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_author, item.source_info);
        holder.setText(R.id.tv_browse, NumberUtils.getBrowse(item.browse_count));
        // Half of the screen width that is left after subtracting 30 dp, converted to pixels by
        // dip2px.
        int contentWidth = (int) Math.ceil((DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) / 2);

        // This is int arithmetic. For example, a 345 px column gives 345*220/170 = 446 px, and for
        // type 1 it gives 345*125/170 = 253 px.
        int originalHeight = (int) Math.ceil(contentWidth * 220 / 170);
        int originalVideoHeight = (int) Math.ceil(contentWidth * 125 / 170);
        // Only type 1 gets the shorter height; every other type gets the taller one.
        int applyHeight = item.type == 1 ? originalVideoHeight : originalHeight;
        ImageView ivImage = holder.getView(R.id.iv_image);
        // Both dimensions are written on each bind, so a recycled view cannot keep a previous
        // item's size.
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        layoutParams.width = contentWidth;
        layoutParams.height = applyHeight;
        ivImage.setLayoutParams(layoutParams);
        Glide.with(mContext).load(item.cover_img_url)
                .into(ivImage);
    }
}
