/*
 * Binds a ServiceMyTrainData item to a fuller training row with a title, date and course patterns,
 * and a rounded cover. It also shows a training status tag, a live tag, an optional homework
 * panel, a tv_train_new marker and a divider hidden on the last row. Each flag field goes through
 * its own if chain, which ends in an else branch so that every value is covered and recycled rows
 * do not keep an earlier item's state. Taps on the homework panel are forwarded by id through the
 * adapter's child-click listener.
 */
package com.brameno.mdyjh.ui.adapter.service;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.service.ServiceMyTrainData;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.text.MessageFormat;
import java.util.List;

public class ServiceTrainNewAdapter extends BaseQuickAdapter<ServiceMyTrainData, BaseViewHolder> {
    public ServiceTrainNewAdapter(Context context, List<ServiceMyTrainData> data) {
        super(R.layout.layout_adapter_service_train_new, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceMyTrainData item) {
        holder.addOnClickListener(R.id.cl_homework);
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_date, MessageFormat.format(mContext.getString(R.string.time_is), item.training_begin_date));
        holder.setText(R.id.tv_course, MessageFormat.format(mContext.getString(R.string.train_course_is), item.course_name));
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.bg_cover_url).apply(BitmapUtils.getRoundOption(4)).into(imageView);
        // Only 1 and 2 have their own label; every other value, not just 3, is shown as 已结束
        // (ended) with the d8d8d8 drawable, so this tag is always visible.
        if (item.training_order_status == 1) {
            holder.setText(R.id.tv_train_status, "未开始");
            holder.getView(R.id.tv_train_status).setBackgroundResource(R.drawable.shape_corner_3_soild_fba12b);
        } else if (item.training_order_status == 2) {
            holder.setText(R.id.tv_train_status, "培训中");
            holder.getView(R.id.tv_train_status).setBackgroundResource(R.drawable.shape_corner_3_soild_36bfb7);
        } else {
            holder.setText(R.id.tv_train_status, "已结束");
            holder.getView(R.id.tv_train_status).setBackgroundResource(R.drawable.shape_corner_3_soild_d8d8d8);
        }

        // live_type 1 shows 预告 (upcoming) and 2 shows 直播 (live), both selected; 3 shows 回放
        // (replay), unselected; any other value hides the tag.
        if (item.live_type == 1) {
            holder.setGone(R.id.tv_train_live, true);
            holder.setText(R.id.tv_train_live, "预告");
            holder.getView(R.id.tv_train_live).setSelected(true);
        } else if (item.live_type == 2) {
            holder.setGone(R.id.tv_train_live, true);
            holder.setText(R.id.tv_train_live, "直播");
            holder.getView(R.id.tv_train_live).setSelected(true);
        } else if (item.live_type == 3) {
            holder.setGone(R.id.tv_train_live, true);
            holder.setText(R.id.tv_train_live, "回放");
            holder.getView(R.id.tv_train_live).setSelected(false);
        } else {
            holder.setGone(R.id.tv_train_live, false);
        }

        if (item.task_type == 1) {
            holder.setGone(R.id.cl_homework, false);
        } else {
            holder.setGone(R.id.cl_homework, true);
            // The homework title has the prefix 作业： (homework:); string concatenation turns a null
            // task_content into the text null.
            holder.setText(R.id.tv_homework_title, "作业：" + item.task_content);
            // 2 shows 查看作业 (view homework) unselected; any other value besides 1 shows 作业待完成
            // (homework to finish) selected.
            if (item.task_type == 2) {
                holder.setText(R.id.tv_homework_status, "查看作业");
                holder.getView(R.id.tv_homework_status).setSelected(false);
            } else {
                holder.setText(R.id.tv_homework_status, "作业待完成");
                holder.getView(R.id.tv_homework_status).setSelected(true);
            }
        }

        // tv_train_new is shown only when is_topic is exactly 1; 0 or any other value removes it.
        if (item.is_topic == 1) {
            holder.setGone(R.id.tv_train_new, true);
        } else {
            holder.setGone(R.id.tv_train_new, false);
        }
        // The divider is removed only at the last data position, where the layout position equals
        // mData.size() - 1.
        if (holder.getLayoutPosition() == mData.size() - 1) {
            holder.setGone(R.id.line, false);
        } else {
            holder.setGone(R.id.line, true);
        }
    }
}
