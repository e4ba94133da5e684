/*
 * Shows ResData resources in a multi-type list where video, audio and the two H5 types each map to
 * a layout, and anything else falls back to the H5 layout. The constructor registers each type
 * both with the base adapter and in type_list. getDefItemViewType checks that list to pick a view
 * type per position. convert fills only holders whose view type is one of the four registered
 * ones, setting title, author, browse text, avatar and cover.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ResData;
import com.brameno.mdyjh.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class TeachResAdapter<T extends ResData> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Matches the key the base adapter uses for the layout given to setDefaultViewTypeLayout, so
     * returning it makes unmatched items inflate the H5 layout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    /**
     * Shared Glide options for author avatars: the same mipmap is shown while loading and when
     * loading fails.
     */
    private RequestOptions header_options;
    private ArrayList<Integer> type_list = new ArrayList<>();
    public TeachResAdapter(Context mContext, List<T> data) {
        super(data);
        this.mContext = mContext;
        this.header_options = new RequestOptions()
                .placeholder(R.mipmap.md_yjh_sy_wd0)
                .error(R.mipmap.md_yjh_sy_wd0);
        setDefaultViewTypeLayout(R.layout.layout_adapter_techer_h5);
        addItemTypeList(ResData.TYPE_VIDEO, R.layout.layout_adapter_teacher_video);
        addItemTypeList(ResData.TYPE_AUDIO, R.layout.layout_adapter_teacher_audio);
        addItemTypeList(ResData.TYPE_H_H5, R.layout.layout_adapter_techer_h5);
        addItemTypeList(ResData.TYPE_V_H5, R.layout.layout_adapter_techer_h5);
    }

    /**
     * Keeps the layout registration and type_list in step; a type registered through addItemType
     * alone would still be treated as unknown by getDefItemViewType.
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
        // For example, an item reporting TYPE_AUDIO gets TYPE_AUDIO back, while an item whose type
        // was never registered gets -255 and the default layout.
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
        if (viewType == ResData.TYPE_VIDEO || viewType == ResData.TYPE_AUDIO || viewType == ResData.TYPE_H_H5 || viewType == ResData.TYPE_V_H5) {
            initImageRight(baseViewHolder, t);
        }
    }

    private void initImageRight(BaseViewHolder baseViewHolder, ResData resData) {
        initBasicView(baseViewHolder, resData);

        ImageView img = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(resData.cover_image_url).into(img);
    }

    private void initBasicView(BaseViewHolder baseViewHolder, ResData resData) {
        baseViewHolder.setText(R.id.tv_title, resData.title);
        baseViewHolder.setText(R.id.tv_name, resData.author);
        baseViewHolder.setText(R.id.tv_browse, NumberUtils.getBrowse(resData.browse_count));

        ImageView img = baseViewHolder.getView(R.id.iv_header);
        Glide.with(mContext).load(resData.author_logo)
                .apply(header_options).into(img);
    }
}
