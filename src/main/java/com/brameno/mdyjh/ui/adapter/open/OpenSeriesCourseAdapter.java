/*
 * Binds each course row to its title, an expand indicator and a nested vertical list of that
 * course's videos built by OpenSeriesVideoAdapter. A tap on a nested video is forwarded through
 * onClickChildItemListener as the course id plus the video id, while taps on rl_open go to the
 * adapter's own child-click handling.
 */
package com.brameno.mdyjh.ui.adapter.open;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallCourse;

import java.util.List;

public class OpenSeriesCourseAdapter extends BaseQuickAdapter<ExpertHallCourse, BaseViewHolder> {
    private onClickChildItemListener mOnClickChildItemListener;

    public OpenSeriesCourseAdapter(Context mContext, List<ExpertHallCourse> data) {
        super(R.layout.layout_adapter_open_series_course, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ExpertHallCourse item) {
        holder.addOnClickListener(R.id.rl_open);
        holder.setText(R.id.tv_title, item.title);
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh nested adapter and layout manager are created on every bind, so a recycled row
        // never keeps the previous course's videos or click handler.
        OpenSeriesVideoAdapter openSeriesVideoAdapter = new OpenSeriesVideoAdapter(mContext, item.video_list);
        openSeriesVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mOnClickChildItemListener != null) {
                // item is the course captured by this bind, and the video id is looked up in its
                // video_list by the nested position at click time.
                mOnClickChildItemListener.onItemClick(item.id, item.video_list.get(position).id);
            }
        });
        recyclerView.setAdapter(openSeriesVideoAdapter);
        // The indicator's selected state follows item.is_open, while the nested list is made
        // visible on every bind.
        holder.getView(R.id.iv_open).setSelected(item.is_open);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void setOnClickChildItemListener(onClickChildItemListener mOnClickChildItemListener) {
        this.mOnClickChildItemListener = mOnClickChildItemListener;
    }

    public interface onClickChildItemListener {
        void onItemClick(String course_id, String video_id);
    }
}
