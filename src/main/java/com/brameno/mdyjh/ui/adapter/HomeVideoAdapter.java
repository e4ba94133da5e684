/*
 * Shows home resources as image-only tiles: each row binds just the rounded cover image, with no
 * text.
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

public class HomeVideoAdapter extends BaseQuickAdapter<HomeRes, BaseViewHolder> {
    public HomeVideoAdapter(Context context, List<HomeRes> data) {
        super(R.layout.layout_adapter_home_study, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRes item) {
        ImageView iv_image = helper.getView(R.id.iv_image);
        // Uses the same radius 3 option as the teaching adapter; the item's title and type fields
        // are not used here.
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);
    }

}
