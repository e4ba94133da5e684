/*
 * Binds each HomeTimeLine to a row that shows its shot date and child age, with a vertical list of
 * its space_list entries nested inside the row. A tap on a nested entry goes up through
 * onClickChildItemListener with three values: the parent index, the child index and the tapped
 * HomeTimeLineDetail. The parent index is found by searching the adapter's data at tap time rather
 * than taken at bind time.
 */
package com.brameno.mdyjh.ui.adapter.timeline;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.timeline.HomeTimeLine;
import com.brameno.mdyjh.model.timeline.HomeTimeLineDetail;
import com.brameno.mdyjh.ui.adapter.ChildTimeLineResAdapter;

import java.util.List;

public class ChildTimeLineAdapter extends BaseQuickAdapter<HomeTimeLine, BaseViewHolder> {
    /**
     * Optional listener; while it is null, taps on nested entries do nothing.
     */
    private ChildTimeLineAdapter.onClickChildItemListener mOnClickChildItemListener;

    public ChildTimeLineAdapter(Context context, List<HomeTimeLine> data) {
        super(R.layout.layout_adapter_child_time_line, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeTimeLine item) {
        helper.setText(R.id.tv_date, item.shot_date);
        helper.setText(R.id.tv_age, item.child_age_str);
        RecyclerView rv_adapter = helper.getView(R.id.rv_adapter);
        // A new layout manager and nested adapter are built on every bind, so a recycled row never
        // keeps the previous item's children.
        rv_adapter.setLayoutManager(new LinearLayoutManager(mContext));
        ChildTimeLineResAdapter mAdapter = new ChildTimeLineResAdapter(mContext, item.space_list);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mOnClickChildItemListener != null) {
                // The parent index is looked up on each tap, so it reflects the list after
                // insertions or removals; it is -1 if the item is no longer in the data.
                mOnClickChildItemListener.onItemClick(getPosition(item), position, item.space_list.get(position));
            }
        });
        rv_adapter.setAdapter(mAdapter);
    }

    /**
     * Linear search by equals. With equal duplicates the first match wins, and -1 means not found.
     */
    private int getPosition(HomeTimeLine time) {
        for (int index = 0; index < mData.size(); index += 1) {
            if (mData.get(index).equals(time)) {
                return index;
            }
        }
        return -1;
    }

    public interface onClickChildItemListener {
        void onItemClick(int parentPositon, int childPostion, HomeTimeLineDetail homeTimeLineDetail);
    }

    public void setOnClickChildItemListener(onClickChildItemListener onClickChildItemListener) {
        this.mOnClickChildItemListener = onClickChildItemListener;
    }
}
