/*
 * Binds TextTag items into the single-text row layout, one title per row; TeachSortAdapter uses it
 * for its three-column text-tag grid and adds its own click handling.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.TextTag;

import java.util.List;

public class TextAdapter extends BaseQuickAdapter<TextTag, BaseViewHolder> {
    public TextAdapter(Context mContext, List<TextTag> data) {
        super(R.layout.layout_adapter_text, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, TextTag item) {
        helper.setText(R.id.tv_tag, item.title);
    }
}
