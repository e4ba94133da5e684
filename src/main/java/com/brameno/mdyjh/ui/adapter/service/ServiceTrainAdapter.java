/*
 * Binds a ServiceTrain item to a training row. The title, start date and course name go into
 * string-resource patterns, and Glide loads a rounded cover. A coloured status tag comes from
 * training_order_status, and task_type decides whether a homework button appears and what it says.
 * Taps on that button reach the host through the adapter's child-click listener, which is
 * registered on each bind.
 */
package com.brameno.mdyjh.ui.adapter.service;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.service.ServiceTrain;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.text.MessageFormat;
import java.util.List;

public class ServiceTrainAdapter extends BaseQuickAdapter<ServiceTrain, BaseViewHolder> {
    public ServiceTrainAdapter(Context context, List<ServiceTrain> data) {
        super(R.layout.layout_adapter_service_train, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceTrain item) {
        // The listener is registered even when the button is hidden below; a GONE view receives no
        // taps.
        holder.addOnClickListener(R.id.fl_homework);
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_date, MessageFormat.format(mContext.getString(R.string.time_is), item.training_begin_date));
        holder.setText(R.id.tv_course, MessageFormat.format(mContext.getString(R.string.train_course_is), item.course_name));
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.bg_cover_url).apply(BitmapUtils.getRoundOption(4)).into(imageView);
        // Statuses 1, 2 and 3 show the tag with its own label and background: 未开始 (not started),
        // 培训中 (in training) and 已结束 (ended); any other value hides the tag.
        if (item.training_order_status == 1) {
            holder.setGone(R.id.tv_status, true);
            holder.setText(R.id.tv_status, "未开始");
            holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.shape_corner_3_soild_fba12b);
        } else if (item.training_order_status == 2) {
            holder.setGone(R.id.tv_status, true);
            holder.setText(R.id.tv_status, "培训中");
            holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.shape_corner_3_soild_36bfb7);
        } else if (item.training_order_status == 3) {
            holder.setGone(R.id.tv_status, true);
            holder.setText(R.id.tv_status, "已结束");
            holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.shape_corner_3_soild_d8d8d8);
        } else {
            holder.setGone(R.id.tv_status, false);
        }

        // task_type 1 removes the button; 2 shows 查看作业 (view homework) in the selected state; any
        // other value shows 待提交作业 (homework to submit), unselected.
        if (item.task_type == 1) {
            holder.setGone(R.id.fl_homework, false);
        } else {
            holder.setGone(R.id.fl_homework, true);
            if (item.task_type == 2) {
                holder.setText(R.id.tv_homework, "查看作业");
                holder.getView(R.id.fl_homework).setSelected(true);
            } else {
                holder.setText(R.id.tv_homework, "待提交作业");
                holder.getView(R.id.fl_homework).setSelected(false);
            }
        }
    }
}
