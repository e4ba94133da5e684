/*
 * Renders a list of resource sections, each with a title, an optional "more" link and a nested
 * RecyclerView of sub-items. Sections whose view type is 2 lay their sub-items out as a two-column
 * grid through UsefulResGridAdapter, and every other section uses a vertical list through
 * PreLessonAdapter. Types registered through addItemTypeList are recorded in type_list, so
 * getDefItemViewType can send any other type to DEFAULT_VIEW_TYPE and its default layout. A click
 * inside a nested list reaches the registered listener as the outer section position plus the
 * inner item position.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.UsefulRes;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;

import java.util.ArrayList;
import java.util.List;

public class UsefulResListAdapter<T extends UsefulRes> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * This is a view type outside the registered values 1 and 2, and it is backed by
     * setDefaultViewTypeLayout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    /**
     * These are the view types passed to addItemType. getDefItemViewType checks this list before
     * trusting an item's own type.
     */
    private ArrayList<Integer> type_list = new ArrayList<>();
    private onClickListener mListener;

    public UsefulResListAdapter(Context context, List<T> data) {
        super(data);
        this.mContext = context;
        this.setDefaultViewTypeLayout(R.layout.layout_adapter_pre_lesson_list);
        this.addItemTypeList(1, R.layout.layout_adapter_pre_lesson_list);
        this.addItemTypeList(2, R.layout.layout_adapter_useful_grid_list);
    }

    /**
     * Every registration must go through here rather than addItemType alone, or the type would be
     * missing from type_list and would fall back to the default layout.
     */
    private void addItemTypeList(int type, @LayoutRes int layoutResId){
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    // Unregistered item types fall back to the default layout
    @Override
    protected int getDefItemViewType(int position) {
        // Items that do not implement MultiItemEntity also get the default type.
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int type = ((MultiItemEntity)item).getItemType();
            if (type_list.contains(type)) {
                return type;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        // Both type 1 and DEFAULT_VIEW_TYPE take the vertical-list path, so only type 2 becomes a
        // grid.
        if (helper.getItemViewType() != 2) {
            showVerView(helper, item);
        } else {
            showGridView(helper, item);
        }
        // Title and "more" link are set after the nested list for every view type.
        setContent(helper, item);
    }

    private void setContent(final @NonNull BaseViewHolder helper, final UsefulRes item) {
        helper.setText(R.id.tv_title, item.title);
        // The link is shown only when is_more is 1. Tapping it opens a web page at the URL stored
        // in the url_pre_more string resource.
        if (item.is_more == 1) {
            helper.setGone(R.id.tv_more, true);
            helper.getView(R.id.tv_more).setOnClickListener(view -> {
                mContext.startActivity(WebViewNoRefreshActivity.newIntent(mContext, "", mContext.getString(R.string.url_pre_more)));
            });
        } else {
            helper.setGone(R.id.tv_more, false);
        }
    }

    private void showVerView(final @NonNull BaseViewHolder helper, UsefulRes item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        recyclerView.setLayoutManager( new LinearLayoutManager(this.mContext));
        // Each bind builds a fresh layout manager and nested adapter over the section's sub_list.
        PreLessonAdapter adapter = new PreLessonAdapter(mContext, item.sub_list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (null != mListener) {
                // The outer position is read when the click happens, not when the row was bound,
                // so it stays correct after items shift.
                mListener.onClickMore(helper.getLayoutPosition(), position);
            }
        });
    }

    private void showGridView(final @NonNull BaseViewHolder helper,UsefulRes item) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // The grid has a span count of 2, which matches the half-width cells that
        // UsefulResGridAdapter sizes.
        recyclerView.setLayoutManager( new GridLayoutManager(mContext,2));
        UsefulResGridAdapter adapter = new UsefulResGridAdapter(mContext, item.sub_list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (null != mListener) {
                mListener.onClickMore(helper.getLayoutPosition(), position);
            }
        });
    }

    /**
     * position is the section's index in this adapter, and subPosition is the index within its
     * sub_list.
     */
    public interface onClickListener {
        void onClickMore(int position, int subPosition);
    }

    public void setListener(onClickListener mListener) {
        this.mListener = mListener;
    }
}
