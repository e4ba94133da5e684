/*
 * Shows grouped tag sections. Each row has a section title and a nested grid of its last_list
 * entries: three text cells per line for text sections, two image cells for TYPE_IMAGE sections.
 * Tapping a nested cell opens HomeTeachResActivity with that entry's id and title. Both registered
 * types and the fallback share one layout, so the view type only decides which nested adapter
 * convert builds.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ListTag;
import com.brameno.mdyjh.ui.activity.home.HomeTeachResActivity;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter<T extends ListTag> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Returned for items whose type is not registered here. Its layout is the one passed to
     * setDefaultViewTypeLayout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private ArrayList<Integer> type_list = new ArrayList<>();

    public TagListAdapter(Context context, List<T> data) {
        super(data);
        mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_teach_sort_tag);
        addItemTypeList(ListTag.TYPE_TEXT, R.layout.layout_adapter_teach_sort_tag);
        addItemTypeList(ListTag.TYPE_IMAGE, R.layout.layout_adapter_teach_sort_tag);
    }

    /**
     * Registers the layout with the base class and records the type in type_list, so
     * getDefItemViewType only reports types that have a layout.
     */
    private void addItemTypeList(int type, @LayoutRes int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // An item of TYPE_IMAGE maps to TYPE_IMAGE. An item that reports any unregistered type, or
        // is not a MultiItemEntity, maps to -0xff (-255).
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int type = ((MultiItemEntity) item).getItemType();
            if (type_list.contains(type)) {
                return type;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        // Any type other than TYPE_IMAGE, including the fallback, is drawn as a text grid.
        if (holder.getItemViewType() != ListTag.TYPE_IMAGE) {
            showTextView(holder, item);
        } else {
            showImageView(holder, item);
        }
        // Every row except the last shows its divider; visibility is set both ways because rows
        // are recycled.
        if (holder.getLayoutPosition() != mData.size() - 1) {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.line).setVisibility(View.GONE);

        }
    }

    private void showTextView(BaseViewHolder viewHolder, final ListTag item) {
        viewHolder.setText(R.id.tv_sort_title, item.title);
        RecyclerView rvTag = (RecyclerView) viewHolder.getView(R.id.rv_tag);
        // Each bind creates a new layout manager and child adapter, replacing whatever the
        // recycled row held.
        rvTag.setLayoutManager(new GridLayoutManager(mContext, 3));
        TextAdapter textAdapter = new TextAdapter(mContext, item.last_list);
        // position is the index within the nested list, so the lambda reads from item.last_list
        // and not from the outer data.
        textAdapter.setOnItemClickListener((adapter, view, position) -> mContext.startActivity(HomeTeachResActivity.newIntent(mContext,item.last_list.get(position).id, item.last_list.get(position).title)));
        rvTag.setAdapter(textAdapter);
    }

    private void showImageView(BaseViewHolder viewHolder, final ListTag item) {
        viewHolder.setText(R.id.tv_sort_title, item.title);
        RecyclerView rvTag = (RecyclerView) viewHolder.getView(R.id.rv_tag);
        rvTag.setLayoutManager(new GridLayoutManager(mContext, 2));
        TagImageAdapter imageAdapter = new TagImageAdapter(mContext, item.last_list);
        imageAdapter.setOnItemClickListener((adapter, view, position) ->
                mContext.startActivity(HomeTeachResActivity.newIntent(mContext,item.last_list.get(position).id, item.last_list.get(position).title)));
        rvTag.setAdapter(imageAdapter);
    }
}
