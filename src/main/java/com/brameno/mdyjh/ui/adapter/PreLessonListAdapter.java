/*
 * Binds groups of lessons, each with a title, an optional "more" link and a nested list drawn by
 * PreLessonAdapter. Taps on a nested lesson are reported to the listener set through setListener,
 * as the group's position plus the lesson's position within that group.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.PreLessonList;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;

import java.util.List;

public class PreLessonListAdapter extends BaseQuickAdapter<PreLessonList, BaseViewHolder> {

    /**
     * Null until setListener is called; nested taps are dropped while it is null.
     */
    private onClickListener mListener;

    public PreLessonListAdapter(Context context, List<PreLessonList> data) {
        super(R.layout.layout_adapter_pre_lesson_list, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PreLessonList data) {
        baseViewHolder.setText(R.id.tv_title, data.title);

        if (data.is_more == 1) {
            baseViewHolder.setGone(R.id.tv_more, true);
            // The link opens a web page with an empty title and the URL held in the url_pre_more
            // string resource.
            baseViewHolder.getView(R.id.tv_more).setOnClickListener(v -> {
                mContext.startActivity(WebViewNoRefreshActivity.newIntent(mContext, "",
                        mContext.getString(R.string.url_pre_more)));
            });
        } else {
            baseViewHolder.setGone(R.id.tv_more, false);
        }

        RecyclerView recycler_view = baseViewHolder.getView(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        PreLessonAdapter adapter = new PreLessonAdapter(mContext, data.sub_list);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (mListener != null) {
                // getLayoutPosition is read at tap time, so it reflects the row's current place
                // rather than its position when bound.
                mListener.onClickMore(baseViewHolder.getLayoutPosition(), position);
            }
        });
    }

    public void setListener(onClickListener mListener) {
        this.mListener = mListener;
    }

    public interface onClickListener {
        void onClickMore(int groupPosition, int childPosition);
    }
}
