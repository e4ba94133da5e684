/*
 * Shows each question image at screen width minus dip2px(50), with a 16:9 height. Each image loads
 * through BitmapUtils.addZoomImage.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.HomeworkQuestion;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class HomeWorkQuestionAdapter extends BaseQuickAdapter<HomeworkQuestion, BaseViewHolder> {

    public HomeWorkQuestionAdapter(Context context, List<HomeworkQuestion> data) {
        super(R.layout.layout_adapter_train_picture, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkQuestion item) {
        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams lp = fl_content.getLayoutParams();
        lp.width = (DensityUtils.getScreenWidth(mContext)
                - DensityUtils.dip2px(50));
        // Multiplying before dividing keeps integer precision. For example, a width of 930 gives
        // 930 * 9 / 16 = 8370 / 16 = 523, truncated from 523.125.
        lp.height = lp.width * 9 / 16;
        fl_content.setLayoutParams(lp);

        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(BitmapUtils.addZoomImage(item.image_url)).into(iv_image);
    }
}
