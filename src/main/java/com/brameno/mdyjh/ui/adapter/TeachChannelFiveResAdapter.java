/*
 * Binds ListTag items into the shared single-text row layout, putting each item's title into the
 * tag text view and keeping the context in the base adapter's field.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ListTag;

import java.util.List;

public class TeachChannelFiveResAdapter extends BaseQuickAdapter<ListTag, BaseViewHolder> {
    public TeachChannelFiveResAdapter(Context context, List<ListTag> data) {
        super(R.layout.layout_adapter_text, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListTag item) {
        helper.setText(R.id.tv_tag, item.title);
    }
}
