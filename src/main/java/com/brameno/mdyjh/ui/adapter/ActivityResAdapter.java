/*
 * Renders ResData items as cards showing a title, a description, a rounded cover image, and a tag
 * whose visibility depends on activity_type. Both registered item types use the same h5 layout,
 * and so does the default layout. Because of that, every row looks alike whichever type it
 * resolves to. getDefItemViewType returns an item's own type only when it was registered.
 * Otherwise it returns DEFAULT_VIEW_TYPE, which pairs with the layout set through
 * setDefaultViewTypeLayout.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ResData;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityResAdapter<T extends ResData> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Fallback type for items whose type was not registered through addItemTypeList.
     */
    private static final int DEFAULT_VIEW_TYPE = -255;
    /**
     * Types registered by this adapter; each position lookup checks it to decide between the
     * item's type and the fallback.
     */
    private ArrayList<Integer> type_list = new ArrayList<>();

    public ActivityResAdapter(Context context, List<T> data) {
        super(data);
        mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_activity_h5);
        addItemTypeList(ResData.TYPE_H_H5, R.layout.layout_adapter_activity_h5);
        addItemTypeList(ResData.TYPE_V_H5, R.layout.layout_adapter_activity_h5);
    }

    /**
     * Registers the type with the library's layout map and in type_list. A type added only through
     * addItemType would still fall back to DEFAULT_VIEW_TYPE in getDefItemViewType.
     */
    private void addItemTypeList(int viewType, int layoutResId) {
        addItemType(viewType, layoutResId);
        type_list.add(viewType);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // An item that is not a MultiItemEntity, or whose type is neither TYPE_H_H5 nor TYPE_V_H5,
        // gets DEFAULT_VIEW_TYPE.
        Object obj = mData.get(position);
        if (obj instanceof MultiItemEntity) {
            int itemType = ((MultiItemEntity) obj).getItemType();
            if (type_list.contains(itemType)) {
                return itemType;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder helper, T resData) {
        initView(helper, resData);
    }

    private void initView(BaseViewHolder baseViewHolder, ResData resData) {
        baseViewHolder.setText(R.id.tv_title, resData.title);
        baseViewHolder.setText(R.id.tv_desc, resData.activity_desc);
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        // The cover is loaded with the rounding option from BitmapUtils.
        Glide.with(mContext).load(resData.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
        // The tag and its background show only when activity_type is 1. Both branches set
        // visibility, so a recycled row never keeps the previous item's state.
        if (resData.activity_type == 1) {
            baseViewHolder.setGone(R.id.tv_tag, true);
            baseViewHolder.setGone(R.id.tv_bkg, true);
        } else {
            baseViewHolder.setGone(R.id.tv_tag, false);
            baseViewHolder.setGone(R.id.tv_bkg, false);
        }
    }
}
