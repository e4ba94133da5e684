/*
 * Shows ResData items as a multi-type list: the video and audio types get their own layouts, and
 * every other item falls back to the video layout. addItemTypeList registers a type with the
 * library and also records it in type_list. getDefItemViewType checks that list so the library
 * only ever sees types it has a layout for. convert binds the title and cover the same way for all
 * three view types.
 */
package com.brameno.mdyjh.ui.adapter.expert;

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

import java.util.ArrayList;
import java.util.List;

public class ExpertResAdapter<T extends ResData> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Holds the types registered through addItemTypeList. Only membership is ever checked, so a
     * duplicate entry changes nothing.
     */
    private ArrayList<Integer> type_list = new ArrayList<>();
    /**
     * Equals -255. Rows mapped to it are inflated from the layout given to
     * setDefaultViewTypeLayout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    public ExpertResAdapter(Context context, List<T> list) {
        super(list);
        mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_expert_video);
        addItemTypeList(ResData.TYPE_VIDEO, R.layout.layout_adapter_expert_video);
        addItemTypeList(ResData.TYPE_AUDIO, R.layout.layout_adapter_expert_audio);
    }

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
        // An item that is not a MultiItemEntity, or whose getItemType value was never passed to
        // addItemTypeList, gets DEFAULT_VIEW_TYPE rather than a type with no layout.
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
    protected void convert(BaseViewHolder helper, T item) {
        int type = helper.getItemViewType();
        // Default-type rows use the video layout and are bound like type 1.
        if (type == ResData.TYPE_VIDEO || type == ResData.TYPE_AUDIO || type == DEFAULT_VIEW_TYPE) {
            initImageRight(helper, item);
        }
    }

    /**
     * All three view types share this method, so the audio layout must also contain tv_title and
     * iv_image.
     */
    private void initImageRight(BaseViewHolder helper, ResData item) {
        helper.setText(R.id.tv_title, item.title);
        ImageView mImageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).into(mImageView);
    }

}
