/*
 * Renders one subject per row, copying its selected flag onto the name, container and line views,
 * and showing a count badge only when the count is nonzero.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Course;

import java.util.List;

public class CourseAdapter extends BaseQuickAdapter<Course,BaseViewHolder> {

    public CourseAdapter(Context context, List<Course> data) {
        super(R.layout.layout_adapter_course,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Course item) {
        helper.setText(R.id.tv_name,item.subject_name);
        helper.getView(R.id.tv_name).setSelected(item.is_selected);
        helper.getView(R.id.rl_content).setSelected(item.is_selected);
        helper.getView(R.id.line).setSelected(item.is_selected);

        // The second argument of setGone means visible, so a count of 0 hides tv_count, and the
        // text set below shows only for nonzero counts.
        if (item.count == 0) {
            helper.setGone(R.id.tv_count,false);
        } else {
            helper.setGone(R.id.tv_count,true);
        }
        helper.setText(R.id.tv_count,String.valueOf(item.count));
    }
}
