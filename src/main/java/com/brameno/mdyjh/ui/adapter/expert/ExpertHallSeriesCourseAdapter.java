/*
 * Binds one series course per row: its title, a lock icon and a nested two-column grid of the
 * course's videos, which is always expanded. A tap in the nested grid becomes a pair of the course
 * id and the tapped video's id, and that pair goes to the listener set through
 * setOnClickChildItemListener.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallCourse;

import java.util.List;

public class ExpertHallSeriesCourseAdapter extends BaseQuickAdapter<ExpertHallCourse, BaseViewHolder> {

    public interface onClickChildItemListener {
        void onItemClick(String course_id, String video_id);
    }

    private onClickChildItemListener mOnClickChildItemListener;

    public ExpertHallSeriesCourseAdapter(Context context, List<ExpertHallCourse> list) {
        super(R.layout.layout_adapter_experthall_series_course, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExpertHallCourse item) {
        helper.setText(R.id.tv_title, item.title);
        // In this library setGone(id, false) hides the view, so the lock disappears when is_buy is
        // 1 and shows for any other value, such as 0.
        if (item.is_buy == 1) {
            helper.setGone(R.id.iv_lock, false);
        } else {
            helper.setGone(R.id.iv_lock, true);
        }
        RecyclerView cRecyclerView = helper.getView(R.id.recycler_view);
        // A new layout manager and nested adapter are made on every bind, so a recycled row never
        // shows the previous course's videos.
        cRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        ExpertHallSeriesVideoAdapter adapter = new ExpertHallSeriesVideoAdapter(mContext, item.video_list);
        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set after binding still gets clicks. The nested position indexes
        // item.video_list, so position 1 sends the second video's id.
        adapter.setOnItemClickListener((_adapter, _view, position) -> {
            if (mOnClickChildItemListener != null) {
                mOnClickChildItemListener.onItemClick(item.id, item.video_list.get(position).id);
            }
        });
        cRecyclerView.setAdapter(adapter);

        // iv_open is always hidden and the grid always shown, so no row starts collapsed.
        helper.setGone(R.id.iv_open, false);
        cRecyclerView.setVisibility(View.VISIBLE);
    }

    public void setOnClickChildItemListener(onClickChildItemListener listener) {
        mOnClickChildItemListener = listener;
    }
}
