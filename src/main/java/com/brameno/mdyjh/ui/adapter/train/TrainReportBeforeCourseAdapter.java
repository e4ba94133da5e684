/*
 * Binds editable pre-training course rows: five fields register as clickable children for the
 * item-child click listener, and the address is typed into an EditText. Before a row is rebound
 * its typed address must be copied back into the model, which the notifyItemChanged overload does
 * by reading the EditText first and then refreshing.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainReportBeforeCourse;

import java.util.List;

public class TrainReportBeforeCourseAdapter extends BaseQuickAdapter<TrainReportBeforeCourse, BaseViewHolder> {

    public TrainReportBeforeCourseAdapter(Context context, List<TrainReportBeforeCourse> list) {
        super(R.layout.layout_adapter_train_report_befor_course, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TrainReportBeforeCourse item) {
        helper.addOnClickListener(R.id.tv_course);
        helper.addOnClickListener(R.id.tv_time_start);
        helper.addOnClickListener(R.id.tv_time_end);
        helper.addOnClickListener(R.id.tv_leader);
        helper.addOnClickListener(R.id.tv_train_small_type);
        helper.setText(R.id.tv_course, item.course_name);
        helper.setText(R.id.tv_time_start, item.training_begin_time);
        helper.setText(R.id.tv_time_end, item.training_end_time);
        helper.setText(R.id.tv_leader, item.realname);
        helper.setText(R.id.ev_address, item.address);
    }

    /**
     * Order matters: convert writes item.address back into ev_address, so a plain
     * notifyItemChanged would overwrite unsaved typing with the old value.
     */
    public void notifyItemChanged(RecyclerView rvContainer, int position) {
        notifyItemData(rvContainer, position);
        notifyItemChanged(position);
    }

    public void notifyItemData(RecyclerView rvContainer, int position) {
        // The row at position must be laid out in rvContainer, since the EditText is found through
        // that position's current view.
        EditText etNum = (EditText) getViewByPosition(rvContainer, position, R.id.ev_address);
        String number = etNum.getText().toString().trim();
        // Blank or whitespace-only input is ignored, so clearing the field keeps the previous
        // address.
        if (!TextUtils.isEmpty(number)) {
            mData.get(position).address = number;
        }
    }
}
