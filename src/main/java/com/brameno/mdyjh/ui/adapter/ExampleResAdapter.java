/*
 * Shows example resources, inflating an article, video or audio layout for each type, with
 * unregistered types falling back to the article layout. getDefItemViewType checks the item's type
 * against the registered list, and convert binds every resolved type through one method that sets
 * a formatted title and a cover image.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ResData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ExampleResAdapter<T extends ResData> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * This matches the key the base multi-item adapter uses for setDefaultViewTypeLayout, so
     * unknown items get the example article layout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    private ArrayList<Integer> type_list = new ArrayList<>();

    public ExampleResAdapter(Context context,List<T> data) {
        super(data);
        mContext = context;

        setDefaultViewTypeLayout(R.layout.layout_adapter_example_article);
        addItemTypeList(ResData.TYPE_H_H5,R.layout.layout_adapter_example_article);
        addItemTypeList(ResData.TYPE_V_H5,R.layout.layout_adapter_example_article);
        addItemTypeList(ResData.TYPE_VIDEO,R.layout.layout_adapter_example_video);
        addItemTypeList(ResData.TYPE_AUDIO,R.layout.layout_adapter_expert_audio);
    }

    /**
     * Keeps the library's layout map and type_list in step; a type added with addItemType alone
     * would still resolve to the fallback.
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
        // Example: a video item resolves to TYPE_VIDEO and gets the video layout, while an item
        // with an unregistered type resolves to -0xff and gets the article layout.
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
        // All four types and the default type bind the same fields, so every one of these layouts
        // must contain tv_title and iv_image.
        switch (helper.getItemViewType()) {
            case DEFAULT_VIEW_TYPE:
            case ResData.TYPE_VIDEO:
            case ResData.TYPE_AUDIO:
            case ResData.TYPE_H_H5:
            case ResData.TYPE_V_H5:
                initImageRight(helper, item);
                break;
        }
    }

    private void initImageRight(BaseViewHolder helper, ResData item) {
        // The title fills the text_space1 pattern, and the cover loads with no placeholder or
        // rounding.
        helper.setText(R.id.tv_title,MessageFormat.format(mContext.getString(R.string.text_space1),item.title));
        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).into(iv_image);
    }
}
