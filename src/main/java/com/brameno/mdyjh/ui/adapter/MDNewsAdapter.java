/*
 * Child list adapter for news entries that shows only each entry's title; MDNewsListAdapter builds
 * one per group row and sets its click handling.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MDNews;

import java.util.List;

public class MDNewsAdapter extends BaseQuickAdapter<MDNews, BaseViewHolder> {
    public MDNewsAdapter(Context context, List<MDNews> data) {
        super(R.layout.layout_adapter_md_news, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MDNews item) {
        helper.setText(R.id.tv_title, item.title);
    }
}
