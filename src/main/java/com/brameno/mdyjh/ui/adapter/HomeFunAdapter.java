/*
 * Binds each HomeRes to a tile showing its title and a cover image. The image is loaded with the
 * rounded-corner option that BitmapUtils.getRoundOption(4) returns.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class HomeFunAdapter extends BaseQuickAdapter<HomeRes, BaseViewHolder> {

    public HomeFunAdapter(Context context, List<HomeRes> data) {
        super(R.layout.adapter_layout_home_fun, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeRes data) {
        baseViewHolder.setText(R.id.tv_title, data.title);
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.cover_image_url).apply(BitmapUtils.getRoundOption(4)).into(imageView);
    }
}
