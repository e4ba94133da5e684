/*
 * Shows training history records, each with manager name, type label, date and market manager
 * line. Each row holds a nested list of that record's courses, filled by
 * TrainHistoryCourseAdapter.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainHistory;

import java.text.MessageFormat;
import java.util.List;

public class TrainHistoryAdapter extends BaseQuickAdapter<TrainHistory, BaseViewHolder> {

    public TrainHistoryAdapter(Context context, List<TrainHistory> data){
        super(R.layout.layout_adapter_train_history, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainHistory item){
        helper.setText(R.id.tv_name, item.tr_manager_name);
        // training_type_big_type 1 picks the first label; any other value picks the second.
        if(item.training_type_big_type == 1) {
            helper.setText(R.id.tv_type, "入园培训");
        } else {
            helper.setText(R.id.tv_type, "大会培训");
        }
        helper.setText(R.id.tv_data, item.training_date);
        // The market_is string is used as a MessageFormat pattern, with the market manager's name
        // as its first argument.
        helper.setText(R.id.tv_market, MessageFormat.format(mContext.getString(R.string.market_is), item.market_manager_name));

        // Each bind gives the inner list a new layout manager and a new TrainHistoryCourseAdapter
        // over course_list, so a recycled row shows only the current record's courses.
        RecyclerView rv = helper.getView(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(new TrainHistoryCourseAdapter(mContext, item.course_list));
    }
}
