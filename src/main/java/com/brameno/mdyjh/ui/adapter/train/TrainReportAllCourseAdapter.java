/*
 * Lists course names with a check mark whose selected state comes from the item's is_checked flag.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainReportAllCourse;

import java.util.List;

public class TrainReportAllCourseAdapter extends BaseQuickAdapter<TrainReportAllCourse, BaseViewHolder> {

    public TrainReportAllCourseAdapter(Context context, List<TrainReportAllCourse> list) {
        super(R.layout.layout_adapter_train_report_all_course, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainReportAllCourse item) {
        helper.setText(R.id.tv_name, item.name);
        // is_checked is an int flag: any nonzero value counts as checked, and only 0 as unchecked.
        helper.getView(R.id.iv_checked).setSelected(item.is_checked != 0);
    }
}
