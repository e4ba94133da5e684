/*
 * Lists training courses with a used marker and a two-button radio group that reflects the course
 * type. Taps on either button go to the adapter's child click listener.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainCourse;

import java.util.List;

public class TrainCourseListAdapter extends BaseQuickAdapter<TrainCourse, BaseViewHolder> {

    public TrainCourseListAdapter(Context context, List<TrainCourse> data){
        super(R.layout.layout_adapter_train_course_list, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourse item) {
        helper.addOnClickListener(R.id.rb_use, R.id.rb_extend);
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
        RadioGroup rg = helper.getView(R.id.rg_checked);
        // Clearing first keeps a recycled row from holding the last item's choice. For types other
        // than 1 and 2, both buttons stay unchecked.
        rg.clearCheck();
        RadioButton rb_extend = helper.getView(R.id.rb_extend);
        RadioButton rb_use = helper.getView(R.id.rb_use);
        // Type 1 checks the extend button; type 2 checks the use button.
        if(item.training_course_type == 1){
            rb_extend.setChecked(true);
        }
        else if(item.training_course_type == 2){
            rb_use.setChecked(true);
        }
    }
}
