/*
 * Fills a course row for a meeting training from TrainGardenCourse, always showing the
 * kindergarten block and showing the author block only when a real name is present.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainGardenCourse;

import java.util.List;

public class TrainMeetingCourseAdapter extends BaseQuickAdapter<TrainGardenCourse, BaseViewHolder> {

    public TrainMeetingCourseAdapter(Context context, List<TrainGardenCourse> list) {
        super(R.layout.layout_adapter_train_garden_course, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainGardenCourse item) {
        helper.setText(R.id.tv_name, item.course_name);
        helper.setText(R.id.tv_id, item.course_id);
        helper.setText(R.id.tv_year, item.school_year);
        helper.setText(R.id.tv_dealer, item.distributor_name);
        helper.setText(R.id.tv_course_num, item.course_number);
        helper.setGone(R.id.ll_garden, true);
        helper.setText(R.id.tv_garden, item.kindergarten_name);
        // Only semester 1 maps to the autumn (first term) label; every other value, including 0,
        // shows the spring (second term) label.
        helper.setText(R.id.tv_term, item.semester == 1 ? "秋季（上学期）" : "春季（下学期）");
        // TextUtils.isEmpty treats null and an empty string alike, so either hides ll_auth; the
        // visibility is set on both branches so recycled rows do not keep a stale author.
        if (TextUtils.isEmpty(item.realname)) {
            helper.setGone(R.id.ll_auth, false);
        } else {
            helper.setGone(R.id.ll_auth, true);
            helper.setText(R.id.tv_author, item.realname);
        }
    }
}
