/*
 * Binds one sub-item per cell of the two-column resource grid that UsefulResListAdapter nests
 * inside its type 2 sections: it sizes the cell, then fills title, rounded cover image, update
 * text and a badge chosen by the item type.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.PreLesson;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class UsefulResGridAdapter extends BaseQuickAdapter<PreLesson, BaseViewHolder> {

    /**
     * The context is kept in the library's mContext field because convert uses it for screen-width
     * measurement and Glide loading.
     */
    public UsefulResGridAdapter(Context context, List<PreLesson> data) {
        super(R.layout.layout_adapter_useful_grid, data);
        this.mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PreLesson item) {
        // Two columns sharing the screen width minus the margins
        LinearLayout ll_content = helper.getView(R.id.ll_content);
        ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
        // If dip2px(45) returned 135 px on a 1080 px wide screen, each cell would be (1080 - 135)
        // / 2 = 472 px wide, because integer division drops the half pixel.
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(45)) / 2;
        ll_content.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_title, item.title);

        RequestOptions options = BitmapUtils.getRoundOption(4);
        Glide.with(mContext).load(item.cover_img_url).apply(options).into((ImageView) helper.getView(R.id.iv_image));

        // The description is written only when new_data has text, and it gets a fixed label in
        // front.
        if (!TextUtils.isEmpty(item.new_data)) {
            helper.setText(R.id.tv_desc, "最新更新：" + item.new_data);
        }

        // setGone(id, true) shows the badge and false hides it. Types 1 and 2 each get their own
        // badge text, and any other type has no badge.
        if (item.type == 1) {
            helper.setGone(R.id.tv_new, true);
            helper.setText(R.id.tv_new, "更新");
        } else if (item.type == 2) {
            helper.setGone(R.id.tv_new, true);
            helper.setText(R.id.tv_new, "新上");
        } else {
            helper.setGone(R.id.tv_new, false);
        }
    }
}
