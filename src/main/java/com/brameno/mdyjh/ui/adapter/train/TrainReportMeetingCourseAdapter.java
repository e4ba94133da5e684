/*
 * Binds meeting training report rows whose fields are shown as text: course, date, start and end
 * times, leader and small type are each registered as clickable children, and every value passes
 * through UserUtils.formatStringToEmpty before display. Unlike the other report adapters it has no
 * typed field, so nothing has to be read back from the row before a refresh.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainReportMeetingCourse;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.List;

public class TrainReportMeetingCourseAdapter extends BaseQuickAdapter<TrainReportMeetingCourse, BaseViewHolder> {

    public TrainReportMeetingCourseAdapter(Context context, List<TrainReportMeetingCourse> list) {
        super(R.layout.layout_adapter_train_report_meeting_course, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TrainReportMeetingCourse item) {
        // Registered ids reach the adapter's item-child click listener, where the clicked view's
        // id tells which field was tapped.
        helper.addOnClickListener(R.id.tv_course);
        helper.addOnClickListener(R.id.tv_train_date);
        helper.addOnClickListener(R.id.tv_time_start);
        helper.addOnClickListener(R.id.tv_time_end);
        helper.addOnClickListener(R.id.tv_leader);
        helper.addOnClickListener(R.id.tv_train_small_type);
        helper.setText(R.id.tv_course, UserUtils.formatStringToEmpty(item.course_name));
        helper.setText(R.id.tv_train_date, UserUtils.formatStringToEmpty(item.training_date));
        helper.setText(R.id.tv_time_start, UserUtils.formatStringToEmpty(item.training_begin_time));
        helper.setText(R.id.tv_time_end, UserUtils.formatStringToEmpty(item.training_end_time));
        helper.setText(R.id.tv_leader, UserUtils.formatStringToEmpty(item.realname));
        helper.setText(R.id.tv_train_small_type, UserUtils.formatStringToEmpty(item.training_name));
    }
}
