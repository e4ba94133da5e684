/*
 * Shows each HomeRes as a card with its title and a rounded cover image. The height of the content
 * frame is set from the screen width in a 337:190 proportion.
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
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class HomeHCWorkAdapter extends BaseQuickAdapter<HomeRes, BaseViewHolder> {

    public HomeHCWorkAdapter(Context context, List<HomeRes> data) {
        super(R.layout.layout_adapter_hc_work, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeRes data) {
        FrameLayout frameLayout = baseViewHolder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // Multiplying before dividing keeps precision in integer arithmetic. With a 1080 px screen
        // and dip2px(30) returning 90, (1080 − 90) × 190 / 337 = 188100 / 337 = 558 px.
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(30)) * 190 / 337;
        frameLayout.setLayoutParams(layoutParams);

        baseViewHolder.setText(R.id.tv_title, data.title);
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
    }
}
