/*
 * Shows one garden course per row: course name, id, school year, distributor, course number and
 * term, plus an authorization block that appears only when a realname is present.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainGardenCourse;

import java.util.List;

public class TrainGardenCourseAdapter extends BaseQuickAdapter<TrainGardenCourse, BaseViewHolder> {

    public TrainGardenCourseAdapter(Context context, List<TrainGardenCourse> datas){
        super(R.layout.layout_adapter_train_garden_course, datas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainGardenCourse item) {
        helper.setText(R.id.tv_name, item.course_name);
        helper.setText(R.id.tv_id, item.course_id);
        helper.setText(R.id.tv_year, item.school_year);
        helper.setText(R.id.tv_dealer, item.distributor_name);
        helper.setText(R.id.tv_course_num, item.course_number);
        // semester 1 gives the autumn label; every other value, including 0, falls to the spring
        // label.
        helper.setText(R.id.tv_term, item.semester == 1 ? "秋季（上学期）" : "春季（下学期）");
        // 授权
        if(TextUtils.isEmpty(item.realname)){
            // TextUtils.isEmpty treats null and "" alike, so either one hides the block.
            helper.setGone(R.id.ll_auth, false);
        } else {
            helper.setGone(R.id.ll_auth, true);
            helper.setText(R.id.tv_author, item.realname);
        }
    }
}
