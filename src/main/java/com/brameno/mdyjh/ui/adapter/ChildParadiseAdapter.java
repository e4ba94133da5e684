/*
 * Each row is an age-group section containing a nested three-column grid of topics. Every bind
 * builds a fresh GridLayoutManager and, when topics exist, a new ParentageTopicAdapter for that
 * row's topic_list. Tapping a topic whose is_buy is not 1 opens the row's click_url in
 * WebViewNoRefreshActivity. Header text is chosen by row position, and the bottom view is hidden
 * on the last row.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ChildParadiseList;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;

import java.util.List;

public class ChildParadiseAdapter extends BaseQuickAdapter<ChildParadiseList, BaseViewHolder> {
    /**
     * The outer list passed in by the caller; it is handed to each nested topic adapter, and it is
     * not the inner grid.
     */
    private RecyclerView mRecyclerView;
    public ChildParadiseAdapter(Context context, RecyclerView recyclerView, List<ChildParadiseList> data) {
        super(R.layout.layout_adapter_child_paradise, data);
        mRecyclerView = recyclerView;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildParadiseList item) {
        // This local is the row's inner grid and shadows the field of the same name.
        RecyclerView mRecyclerView = helper.getView(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(manager);
        // With a null topic_list the adapter is cleared, so the nested grid shows nothing from
        // an earlier bind of this holder.
        if(item.topic_list!= null){
            ParentageTopicAdapter paradiseAdapter = new ParentageTopicAdapter(mContext, this.mRecyclerView, item.topic_list);
            mRecyclerView.setAdapter(paradiseAdapter);
            paradiseAdapter.setOnItemClickListener((adapter, view, position) -> {
                // position indexes the row's topic_list. Bought topics (is_buy == 1) do nothing,
                // and others open the row-level click_url rather than a per-topic link.
                if (item.topic_list.get(position).is_buy != 1) {
                    mContext.startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", item.click_url));
                }
            });
        } else {
            mRecyclerView.setAdapter(null);
        }
        // Only positions 0, 1 and 2 get header text; rows at position 3 or later leave topLayout
        // as it is.
        if (helper.getLayoutPosition() == 0) {
            helper.setText(R.id.topLayout, "小班（3岁-4岁）");
        } else if (helper.getLayoutPosition() == 1) {
            helper.setText(R.id.topLayout, "中班（4岁-5岁）");
        } else if (helper.getLayoutPosition() == 2) {
            helper.setText(R.id.topLayout, "大班（5岁-6岁）");
        }

        // With a single row, position 0 is both the first and the last row, so it gets the first
        // header and a hidden bottom view.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            helper.setGone(R.id.bottomLayout, true);
        } else {
            helper.setGone(R.id.bottomLayout, false);
        }
    }
}
