/*
 * Binds one child per row of a class: the portrait, the name, the evaluation count followed by a
 * fixed suffix, and a monthly share status label whose text and colour come from month_status.
 */
package com.brameno.mdyjh.ui.adapter.grow;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.grow.GrowClassChild;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class GrowClassChildrenAdapter extends BaseQuickAdapter<GrowClassChild, BaseViewHolder> {

    public GrowClassChildrenAdapter(Context context, List<GrowClassChild> list) {
        super(R.layout.layout_adapter_grow_class_child, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowClassChild item) {
        ImageView mImageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.portrait_url).apply(BitmapUtils.getDefaultHead()).into(mImageView);
        helper.setText(R.id.tv_name, item.name);
        // evaluate_count is joined as text in front of the suffix, so 5 shows as "5" plus the
        // suffix.
        helper.setText(R.id.tv_comment, item.evaluate_count + "条评价内容");

        TextView tvShare = helper.getView(R.id.tv_share);
        // Statuses 1, 2 and 3 each have their own text and colour. Any other value, such as 0 or
        // 4, falls into the last branch with red #fb5a5a. Every branch sets both text and colour,
        // so a recycled label is fully overwritten.
        if (item.month_status == 1) {
            tvShare.setText("本月已分享");
            tvShare.setTextColor(Color.parseColor("#aeaeae"));
        } else if (item.month_status == 2) {
            tvShare.setText("本月待分享");
            tvShare.setTextColor(Color.parseColor("#ffac40"));
        } else if (item.month_status == 3) {
            tvShare.setText("本月分析中");
            tvShare.setTextColor(Color.parseColor("#2bc029"));
        } else {
            tvShare.setText("本月待评价");
            tvShare.setTextColor(Color.parseColor("#fb5a5a"));
        }
    }
}
