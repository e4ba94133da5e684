/*
 * Lists calendar days, each with a date and weekday heading and a nested vertical list of that
 * day's live entries drawn by LiveCalendarAdapter. Clicks on inner entries are passed through one
 * listener as a pair of group and child positions, so the host can find the entry in mData.
 */
package com.brameno.mdyjh.ui.adapter.live;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.live.LiveCalendarDataList;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class LiveCalendarListAdapter extends BaseQuickAdapter<LiveCalendarDataList, BaseViewHolder> {

    private onClickListener mListener;

    public LiveCalendarListAdapter(Context context, List<LiveCalendarDataList> data) {
        super(R.layout.layout_adapter_live_calendar_list, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, LiveCalendarDataList item) {
        // TimeUtils.getWeek turns weekday into a weekday label, which is appended after a space.
        helper.setText(R.id.tv_title, item.calendar_live_date + " " + TimeUtils.getWeek(item.weekday));
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        LiveCalendarAdapter adapter = new LiveCalendarAdapter(mContext, item.live_list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // mListener is read when the click happens, so setListener still works after rows are
            // bound, and with no listener the click is ignored. groupPosition is the outer row's
            // current position, and childPosition is the index in that day's live_list.
            if(mListener != null) {
                mListener.onClickMore(helper.getLayoutPosition(), position);
            }
        });
        // The final day hides its divider, and every earlier day shows it.
        if(helper.getLayoutPosition() == mData.size() - 1) {
            helper.setGone(R.id.bottomLine, false);
        } else {
            helper.setGone(R.id.bottomLine, true);
        }
    }

    public void setListener(onClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the outer day index and the inner entry index of a tapped entry.
     */
    public interface onClickListener {
        void onClickMore(int groupPosition, int childPosition);
    }
}
