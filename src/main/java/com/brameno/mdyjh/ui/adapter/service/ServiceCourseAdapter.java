/*
 * Binds a CourseService to a row with a title, a type name and a cover image that spans the screen
 * width minus 48 dp at a fixed aspect ratio.
 */
package com.brameno.mdyjh.ui.adapter.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.CourseService;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ServiceCourseAdapter extends BaseQuickAdapter<CourseService, BaseViewHolder> {
    public ServiceCourseAdapter(Context context, List<CourseService> data) {
        super(R.layout.layout_adapter_service_course, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseService item) {
        holder.setText(R.id.tv_title, item.name);
        holder.setText(R.id.tv_desc, item.type_name);
        View view = holder.getView(R.id.iv_image);
        ViewGroup.LayoutParams lp =  view.getLayoutParams();
        // The height follows the width by a constant factor; a 1000 px width gives (int)(1000 *
        // 0.4893617021) = 489 px, with the fraction truncated.
        lp.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(48);
        lp.height = (int) (lp.width * 0.4893617021f);
        holder.getView(R.id.iv_image).setLayoutParams(lp);
        // iv_image is looked up again, this time as an ImageView for Glide; it is the same view
        // whose size was just set.
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).into(imageView);
    }
}
