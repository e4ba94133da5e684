/*
 * Shows lesson plans as two-column cards sized from the screen width, with a rounded cover, the
 * activity title and a leading icon for plans that have a model course.
 */
package com.brameno.mdyjh.ui.adapter.prelesson;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class PreLessonPlanHomeAdapter extends BaseQuickAdapter<PreLessonPlan, BaseViewHolder> {

    public PreLessonPlanHomeAdapter(Context context, List<PreLessonPlan> dataList) {
        super(R.layout.layout_adapter_prelesson_model, dataList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreLessonPlan item) {
        FrameLayout layout = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Two cards share the width left after 60dp at a 160:110 ratio; 1080px less 180px gives
        // 450 wide and 450 * 110 / 160 = 309 high after truncation.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(60)) / 2;
        params.height = params.width * 110 / 160;
        layout.setLayoutParams(params);

        ImageView image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundDefaultOption(4)).into(image);

        helper.setText(R.id.tv_title, item.activity_title);
        // The icon appears only for a non-zero model_course_id, and the other branch clears it
        // because title views are reused across rows.
        if (item.model_course_id != 0) {
            Drawable itemDrawable = mContext.getResources()
                    .getDrawable(R.mipmap.pre_lesson_video_ico);
            // Bounds must be set before setCompoundDrawables, which draws the icon with them as
            // given.
            itemDrawable.setBounds(0, 0, itemDrawable.getMinimumWidth(), itemDrawable.getMinimumHeight());
            ((TextView)helper.getView(R.id.tv_title)).setCompoundDrawables(itemDrawable, null, null, null);
        } else {
            ((TextView)helper.getView(R.id.tv_title)).setCompoundDrawables(null, null, null, null);
        }
    }
}
