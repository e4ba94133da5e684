/*
 * Binds editable training-report course rows where time, leader, small type and resource fields
 * are registered as clickable children and the training count is typed into ev_number. The count
 * lives only in the EditText until notifyItemData parses it into training_number, and the
 * notifyItemChanged overload does that before rebinding so the typed number survives the refresh.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainReportCourse;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.List;

public class TrainReportCourseAdapter extends BaseQuickAdapter<TrainReportCourse, BaseViewHolder> {

    public TrainReportCourseAdapter(Context context, List<TrainReportCourse> list) {
        super(R.layout.layout_adapter_train_report_course, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TrainReportCourse item) {
        helper.addOnClickListener(R.id.tv_time_start);
        helper.addOnClickListener(R.id.tv_time_end);
        helper.addOnClickListener(R.id.tv_leader);
        helper.addOnClickListener(R.id.tv_train_small_type);
        helper.addOnClickListener(R.id.ll_train_res);
        helper.setText(R.id.tv_course, UserUtils.formatStringToEmpty(item.course_name));
        helper.setText(R.id.tv_time_start, UserUtils.formatStringToEmpty(item.training_begin_time));
        helper.setText(R.id.tv_time_end, UserUtils.formatStringToEmpty(item.training_end_time));
        helper.setText(R.id.tv_leader, UserUtils.formatStringToEmpty(item.realname));
        helper.setText(R.id.tv_train_small_type, UserUtils.formatStringToEmpty(item.training_name));
        helper.setText(R.id.ev_number, UserUtils.formatIntToString(item.training_number));
    }

    public void notifyItemChanged(RecyclerView rvContainer, int position) {
        notifyItemData(rvContainer, position);
        notifyItemChanged(position);
    }

    public void notifyItemData(RecyclerView rvContainer, int position) {
        // The row at position must be laid out in rvContainer, because the EditText is looked up
        // through that position's current view.
        EditText etNum = (EditText) getViewByPosition(rvContainer, position, R.id.ev_number);
        String number = etNum.getText().toString().trim();
        // Blank input resets the count to 0; otherwise the trimmed text is parsed, e.g. " 25 "
        // stores 25, while text that is not an integer or exceeds the int range, such as
        // "3000000000", makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(number)) {
            mData.get(position).training_number = Integer.valueOf(number);
        } else {
            mData.get(position).training_number = 0;
        }
    }
}
