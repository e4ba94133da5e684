/*
 * Binds a list of course-usage rows, each showing a course name, a tappable use time and two
 * editable counts, and writes the edited counts back into the model list. convert copies model
 * values into the views. notifyItemData reads one row's two EditTexts back into mData.
 * notifyItemChanged(RecyclerView, int) runs that read before rebinding, so the rebind shows what
 * was typed rather than the earlier model values.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainReportUseCourse;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.List;

/**
 * 课程使用情况 适配器
 */
public class TrainReportUseCourseAdapter extends BaseQuickAdapter<TrainReportUseCourse, BaseViewHolder> {

    public TrainReportUseCourseAdapter(Context mContext, List<TrainReportUseCourse> data) {
        super(R.layout.layout_adapter_train_report_use_course, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainReportUseCourse item) {
        // Taps on the use-time text go to the adapter's child-click listener, not to the row click
        // listener.
        holder.addOnClickListener(R.id.tv_user_time);
        holder.setText(R.id.tv_course, item.course_name);
        holder.setText(R.id.tv_user_time, item.use_time);
        holder.setText(R.id.ev_use_num, UserUtils.formatIntToString(item.use_course_num));
        holder.setText(R.id.ev_use_term, UserUtils.formatIntToString(item.use_semester_num));
    }

    public void notifyItemChanged(RecyclerView mContentRv, int position){
        notifyItemData(mContentRv, position);
        notifyItemChanged(position);
    }

    public void notifyItemData(RecyclerView mContentRv, int position){
        String numStr = ((EditText) getViewByPosition(mContentRv, position, R.id.ev_use_num)).getText().toString().trim();
        // An empty or all-space entry leaves the stored count unchanged, so clearing a field does
        // not reset it to zero.
        if(!TextUtils.isEmpty(numStr)){
            mData.get(position).use_course_num = Integer.valueOf(numStr);
        }
        String termStr = ((EditText) getViewByPosition(mContentRv, position, R.id.ev_use_term)).getText().toString().trim();
        if(!TextUtils.isEmpty(termStr)){
            mData.get(position).use_semester_num = Integer.valueOf(termStr);
        }
    }

}
