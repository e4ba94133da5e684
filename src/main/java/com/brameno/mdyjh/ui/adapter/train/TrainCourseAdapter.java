/*
 * Lists training courses by name, with a used or not-used marker and a type label chosen from
 * training_course_type.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainCourse;

import java.util.List;

public class TrainCourseAdapter extends BaseQuickAdapter<TrainCourse, BaseViewHolder> {

    public TrainCourseAdapter(Context context, List<TrainCourse> data){
        super(R.layout.layout_adapter_train_course, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourse item) {
        helper.setText(R.id.tv_name, item.name);
        // is_use 0 shows only the not-used view; any other value shows only the used view.
        if(item.is_use == 0) {
            helper.setGone(R.id.tv_use, false);
            helper.setGone(R.id.tv_no_use, true);
        }
        else {
            helper.setGone(R.id.tv_use, true);
            helper.setGone(R.id.tv_no_use, false);
        }

        // Types 1 and 2 map to fixed labels. Any other value writes an empty string, so a recycled
        // row drops its old label.
        if(item.training_course_type == 1){
            helper.setText(R.id.tv_type, "推广培训");
        }
        else if(item.training_course_type == 2){
            helper.setText(R.id.tv_type, "使用培训");
        }
        else {
            helper.setText(R.id.tv_type, "");
        }
    }
}
