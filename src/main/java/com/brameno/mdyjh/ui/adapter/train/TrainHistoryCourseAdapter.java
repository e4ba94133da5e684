/*
 * Fills each row of the nested course list inside a training history record with the course name,
 * training count, start and end times, type name and person name.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainHistoryCourse;

import java.util.List;

public class TrainHistoryCourseAdapter extends BaseQuickAdapter<TrainHistoryCourse, BaseViewHolder> {

    public TrainHistoryCourseAdapter(Context context, List<TrainHistoryCourse> data){
        super(R.layout.layout_adapter_train_history_course, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainHistoryCourse item){
        helper.setText(R.id.tv_course, item.course_name);
        // String.valueOf turns each value into text before it is passed to setText, whatever the
        // field's type.
        helper.setText(R.id.tv_num, String.valueOf(item.training_number));
        helper.setText(R.id.tv_time_start, String.valueOf(item.training_begin_time));
        helper.setText(R.id.tv_time_end, String.valueOf(item.training_end_time));
        helper.setText(R.id.tv_type_detail, String.valueOf(item.trainingTypeName));
        helper.setText(R.id.tv_header, String.valueOf(item.person_name));
    }
}
