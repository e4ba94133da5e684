/*
 * Builds a category page where each TeachSort row shows a section title above a nested
 * RecyclerView whose layout and inner adapter depend on the row's type. getDefItemViewType maps
 * each item to a type held in type_list or to the default, which shares the text type's layout.
 * convert dispatches on the holder's view type: image rows get a two-column image grid, list and
 * four rows a vertical TagListAdapter, five rows a three-column grid, and text or unmatched rows a
 * three-column text grid. Taps in the grids open HomeTeachResActivity for the tapped tag.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.TeachSort;
import com.brameno.mdyjh.ui.activity.home.HomeTeachResActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多样化的item类型布局
 */
public class TeachSortAdapter<T extends TeachSort> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Matches the base adapter's key for setDefaultViewTypeLayout, so items with an unregistered
     * type use layout_adapter_teach_sort_1.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    private ArrayList<Integer> type_list = new ArrayList<>();
    public TeachSortAdapter(Context mContext, List<T> data) {
        super(data);
        this.mContext = mContext;
        setDefaultViewTypeLayout(R.layout.layout_adapter_teach_sort_1);
        // Text and image share one layout, list and four share another, and five has its own; the
        // nested list's columns and adapter are chosen per type in convert, not by the layout.
        addItemTypeList(TeachSort.TYPE_TEXT, R.layout.layout_adapter_teach_sort_1);
        addItemTypeList(TeachSort.TYPE_IMAGE, R.layout.layout_adapter_teach_sort_1);
        addItemTypeList(TeachSort.TYPE_LIST, R.layout.layout_adapter_teach_sort_2);
        addItemTypeList(TeachSort.TYPE_FOUR, R.layout.layout_adapter_teach_sort_2);
        addItemTypeList(TeachSort.TYPE_FIVE, R.layout.layout_adapter_teach_sort_3);
    }

    /**
     * Registers the layout and records the type so getDefItemViewType will accept it; both steps
     * are needed.
     */
    private void addItemTypeList(int type, int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int type = ((MultiItemEntity) item).getItemType();
            if (type_list.contains(type)) {
                return type;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T t) {
        int viewType = baseViewHolder.getItemViewType();
        switch (viewType) {
            case TeachSort.TYPE_IMAGE: //图片
                showImageView(baseViewHolder, t);
                break;
            case TeachSort.TYPE_LIST:
            case TeachSort.TYPE_FOUR: //列表
                showListView(baseViewHolder, t);
                break;
            case TeachSort.TYPE_FIVE:
                showListFiveView(baseViewHolder, t);
                break;
            // Reached by TYPE_TEXT and by the default view type, so a row with an unknown type
            // still renders as a text-tag grid.
            default: //文字
                showTextView(baseViewHolder, t);
                break;
        }
    }

    private void showTextView(BaseViewHolder baseViewHolder, final TeachSort sort) {
        baseViewHolder.setText(R.id.tv_sort_title, sort.title);

        RecyclerView rv = baseViewHolder.getView(R.id.rv_tag);
        // A new layout manager and inner adapter are created on every bind, replacing whatever the
        // recycled holder showed before.
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        TextAdapter tagAdapter = new TextAdapter(mContext, sort.last_list);
        // The listener reads from the captured sort's last_list, so the nested position indexes
        // that row's own list; tapping the third tag passes last_list.get(2)'s id and title.
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            mContext.startActivity(HomeTeachResActivity.newIntent(mContext, sort.last_list.get(position).id, sort.last_list.get(position).title));
        });
        rv.setAdapter(tagAdapter);
    }

    private void showImageView(BaseViewHolder baseViewHolder, final TeachSort sort) {
        baseViewHolder.setText(R.id.tv_sort_title, sort.title);

        RecyclerView rv = baseViewHolder.getView(R.id.rv_tag);
        rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        TagImageAdapter tagAdapter = new TagImageAdapter(mContext, sort.last_list);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            mContext.startActivity(HomeTeachResActivity.newIntent(mContext, sort.last_list.get(position).id, sort.last_list.get(position).title));
        });
        rv.setAdapter(tagAdapter);
    }

    private void showListView(BaseViewHolder baseViewHolder, final TeachSort sort) {
        baseViewHolder.setText(R.id.tv_sort_title, sort.title);
        RecyclerView rv = baseViewHolder.getView(R.id.rv_tag);
        // Unlike the grid variants, no item click listener is attached here.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        TagListAdapter tagListAdapter = new TagListAdapter<>(mContext, sort.three_list);
        rv.setAdapter(tagListAdapter);
    }

    private void showListFiveView(BaseViewHolder baseViewHolder, final TeachSort sort) {
        baseViewHolder.setText(R.id.tv_sort_title, sort.title);
        RecyclerView rv = baseViewHolder.getView(R.id.rv_tag);
        rv.setLayoutManager(new GridLayoutManager(mContext,3));
        TeachChannelFiveResAdapter teachChannelFiveResAdapter = new TeachChannelFiveResAdapter(mContext, sort.three_list);
        teachChannelFiveResAdapter.setOnItemClickListener((adapter, view, position) -> {
            mContext.startActivity(HomeTeachResActivity.newIntent(mContext, sort.three_list.get(position).id, sort.three_list.get(position).title));
        });
        rv.setAdapter(teachChannelFiveResAdapter);
    }
}
