/*
 * Lists lesson plans with a rounded cover, the activity title and target, and a leading icon on
 * the titles of plans linked to a model course.
 */
package com.brameno.mdyjh.ui.adapter.prelesson;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class PreLessonPlanAdapter extends BaseQuickAdapter<PreLessonPlan, BaseViewHolder> {

    public PreLessonPlanAdapter(Context context, List<PreLessonPlan> dataList) {
        super(R.layout.layout_adapter_prelesson_plan, dataList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreLessonPlan item) {
        ImageView image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundDefaultOption(4)).into(image);

        helper.setText(R.id.tv_title, item.activity_title);
        // A non-zero model_course_id gets the icon; otherwise the drawables are cleared explicitly
        // so a recycled title view does not keep an earlier row's icon.
        if (item.model_course_id != 0) {
            Drawable itemDrawable = mContext.getResources()
                    .getDrawable(R.mipmap.pre_lesson_video_ico);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not appear.
            itemDrawable.setBounds(0, 0, itemDrawable.getMinimumWidth(), itemDrawable.getMinimumHeight());
            ((TextView)helper.getView(R.id.tv_title)).setCompoundDrawables(itemDrawable, null, null, null);
        } else {
            ((TextView)helper.getView(R.id.tv_title)).setCompoundDrawables(null, null, null, null);
        }
        helper.setText(R.id.tv_desc, item.activity_target);
    }
}
