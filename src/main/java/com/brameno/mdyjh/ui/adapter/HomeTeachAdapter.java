/*
 * Shows home teaching resources as rows with a title and a cover image that Glide loads with
 * corner radius 3.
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

public class HomeTeachAdapter extends BaseQuickAdapter<HomeRes, BaseViewHolder> {
    public HomeTeachAdapter(Context context, List<HomeRes> data) {
        super(R.layout.layout_adapter_home_teach, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRes item) {
        helper.setText(R.id.tv_title, item.title);
        ImageView iv_image = helper.getView(R.id.iv_image);
        // Glide loads asynchronously into the reused ImageView, so a recycled row shows its new
        // cover once the load completes.
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);
    }

}
