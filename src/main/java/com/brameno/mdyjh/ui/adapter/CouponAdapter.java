/*
 * Shows each coupon as a rounded cover image whose box height is recomputed on every bind, keeping
 * a 285:120 shape across the screen width minus a 60 dp margin.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Coupon;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<Coupon,BaseViewHolder> {

    public CouponAdapter(Context context, List<Coupon> data) {
        super(R.layout.layout_adapter_coupon,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        // Example: on a 1080 px screen where 60 dp converts to 180 px, the width is 900 and the
        // height is 900*120/285 = 378 after integer division; multiplying before dividing keeps
        // that precision.
        int width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(60.0F);
        layoutParams.height = width * 120 / 285;
        fl_content.setLayoutParams(layoutParams);

        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);
    }
}
