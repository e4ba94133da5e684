/*
 * Lists areas in two kinds of row: TYPE_PY rows use their own layout, and TYPE_AREA rows use the
 * area layout, which is also the fallback. getDefItemViewType resolves each item against the
 * registered types, and convert binds the name for both kinds, plus the selected state for area
 * rows.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Area;

import java.util.ArrayList;
import java.util.List;

public class GardenAreaAdapter<T extends Area> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * This matches the key setDefaultViewTypeLayout registers under in the base adapter, so
     * returning it picks the area layout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    private ArrayList<Integer> type_list = new ArrayList<>();

    public GardenAreaAdapter(Context context,List<T> data) {
        super(data);
        mContext = context;

        setDefaultViewTypeLayout(R.layout.layout_adapter_area_garden);
        addItemTypeList(Area.TYPE_PY,R.layout.layout_adapter_py);
        addItemTypeList(Area.TYPE_AREA,R.layout.layout_adapter_area_garden);
    }

    /**
     * Every type must be registered here so that type_list and the library's layout map agree.
     */
    private void addItemTypeList(int type, @LayoutRes int layoutResId) {
        addItemType(type,layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int itemType = ((MultiItemEntity)item).getItemType();
            if (type_list.contains(itemType)) {
                return itemType;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        switch (helper.getItemViewType()) {
            case Area.TYPE_PY:
                initPY(helper,item);
                break;
            case Area.TYPE_AREA:
                initArea(helper, item);
                break;
        }
    }

    private void initPY(BaseViewHolder helper, Area item) {
        helper.setText(R.id.tv_name,item.name);
    }

    private void initArea(BaseViewHolder helper, Area item) {
        helper.setText(R.id.tv_name,item.name);

        // Selection is written on every bind because rows are recycled, so a reused row never
        // keeps an earlier item's selected state.
        helper.getView(R.id.tv_name).setSelected(item.selected);
    }
}
