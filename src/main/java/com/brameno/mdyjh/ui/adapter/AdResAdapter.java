/*
 * Lays out AdRes items as fixed-width cards. Each bind sizes the card to about a third of the
 * screen width and makes the image frame a square of that width. It then loads the rounded cover
 * and sets the title and the price.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.AdRes;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.text.MessageFormat;
import java.util.List;

//专家导航 推荐资源
public class AdResAdapter extends BaseQuickAdapter<AdRes, BaseViewHolder> {
    public AdResAdapter(Context context, List<AdRes> data) {
        super(R.layout.layout_adapter_adres, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdRes item) {
        LinearLayout ll_content = helper.getView(R.id.ll_content);
        ViewGroup.LayoutParams cl = ll_content.getLayoutParams();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Card width is (screen width - 2 × 44dp) / 3 + 10dp in integer pixels. For example, with
        // a 1080px screen where dip2px(44) gives 132 and dip2px(10) gives 30: (1080 - 264) / 3 +
        // 30 = 302px.
        cl.width = (screenWidth - DensityUtils.dip2px(44) * 2) / 3 + DensityUtils.dip2px(10);
        ll_content.setLayoutParams(cl);
        FrameLayout fl_image = helper.getView(R.id.fl_image);
        ViewGroup.LayoutParams layoutParams = fl_image.getLayoutParams();
        // The image frame reuses the card width for both sides, so the cover area is always
        // square.
        layoutParams.height = cl.width;
        layoutParams.width = cl.width;
        fl_image.setLayoutParams(layoutParams);

        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(5)).into(imageView);
        helper.setText(R.id.tv_title, item.title);
        // MessageFormat substitutes the price into the expert_hall_price string pattern.
        helper.setText(R.id.tv_price, MessageFormat.format(mContext.getString(R.string.expert_hall_price), item.price));
    }
}
