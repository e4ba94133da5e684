/*
 * Binds each live-activity day as a titled block that holds a nested two-column grid of that day's
 * videos. Each bind builds a new grid manager and child adapter for the inner RecyclerView. A
 * click on a child video opens LiveActivityActivity with that video's id.
 */
package com.brameno.mdyjh.ui.adapter.live;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.live.LiveActivityData;
import com.brameno.mdyjh.ui.activity.live.LiveActivityActivity;

import java.util.List;

/**
 * 直播精彩活动adapter
 */
public class LiveActivityHomeAdapter extends BaseQuickAdapter<LiveActivityData, BaseViewHolder> {
    public LiveActivityHomeAdapter(Context context, List<LiveActivityData> data) {
        super(R.layout.layout_adapter_live_activity_home, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveActivityData item) {
        helper.setText(R.id.tv_title, item.calendar_live_date);

        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A fresh manager and adapter are created on every bind, so a recycled row never shows the
        // previous day's list.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);

        final LiveActivityHomeListAdapter adapter = new LiveActivityHomeListAdapter(mContext, item.live_list);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The outer position is read when the click happens, not captured at bind time, so the
            // video is looked up in mData at the row's current position. Here position is the
            // index inside that day's live_list.
            final int itemPosition = helper.getLayoutPosition();
            mContext.startActivity(LiveActivityActivity.newIntent(mContext, mData.get(itemPosition).live_list.get(position).id, 47));
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
