/*
 * Shows each Tag's tag_name as the text of one news tag item. Nothing else from the Tag is bound,
 * and no click handling is set here.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Tag;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {
    public TagAdapter(Context context, List<Tag> tagList) {
        super(R.layout.layout_news_tags, tagList);
        this.mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, final Tag item) {
        helper.setText(R.id.tag_text, item.tag_name);
    }
}
