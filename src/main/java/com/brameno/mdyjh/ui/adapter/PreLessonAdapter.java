/*
 * Binds one lesson card: a title, a rounded cover, the latest-update text, a badge chosen by type
 * and an optional count.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.PreLesson;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class PreLessonAdapter extends BaseQuickAdapter<PreLesson, BaseViewHolder> {

    public PreLessonAdapter(Context context, List<PreLesson> data) {
        super(R.layout.layout_adapter_pre_lesson, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PreLesson data) {
        baseViewHolder.setText(R.id.tv_title, data.title);

        Glide.with(mContext).load(data.cover_img_url)
                .apply(BitmapUtils.getRoundOption(4))
                .into((ImageView) baseViewHolder.getView(R.id.iv_image));

        // The text is cleared when new_data is empty, so a recycled row does not keep an earlier
        // item's text.
        if (!TextUtils.isEmpty(data.new_data)) {
            baseViewHolder.setText(R.id.tv_desc, "最新更新：" + data.new_data);
        } else {
            baseViewHolder.setText(R.id.tv_desc, "");
        }

        // Types 1 and 2 show the badge, each with its own label; every other type removes the
        // badge from layout.
        if (data.type == 1) {
            baseViewHolder.setGone(R.id.tv_new, true);
            baseViewHolder.setText(R.id.tv_new, "更新");
        } else if (data.type == 2) {
            baseViewHolder.setGone(R.id.tv_new, true);
            baseViewHolder.setText(R.id.tv_new, "新上");
        } else {
            baseViewHolder.setGone(R.id.tv_new, false);
        }

        // A zero count hides both count views with setVisible, which leaves them invisible but
        // keeps their space in the row, unlike setGone.
        if (data.count_data != 0) {
            baseViewHolder.setVisible(R.id.tv_num, true);
            baseViewHolder.setVisible(R.id.tv_num_title, true);

            baseViewHolder.setText(R.id.tv_num, String.valueOf(data.count_data));
        } else {
            baseViewHolder.setVisible(R.id.tv_num, false);
            baseViewHolder.setVisible(R.id.tv_num_title, false);
        }
    }
}
