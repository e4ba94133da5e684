/*
 * Renders mixed search results. Each row loads a rounded cover and shows a title, a description
 * and a type tag, colouring the first occurrence of the search key in each. The constructor
 * normalises the key, so the indexOf calls in convert always receive a non-null string.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.SearchRes;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class SearchResAdapter extends BaseQuickAdapter<SearchRes, BaseViewHolder> {
    /**
     * Search text; never null after construction, but it may be empty.
     */
    private String searchKey;

    public SearchResAdapter(Context context, List<SearchRes> data, String searchKey) {
        super(R.layout.layout_adapter_search_res, data);
        this.mContext = context;
        this.searchKey = searchKey;
        // A null or empty key becomes "". For that key indexOf returns 0, so each non-empty field
        // gets a zero-length span and no coloured characters.
        if(TextUtils.isEmpty(this.searchKey)) {
            this.searchKey = "";
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRes item) {
        // Glide loads the cover asynchronously into the recycled image view, with corner option 3
        // from BitmapUtils.getRoundOption.
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into((ImageView) helper.getView(R.id.iv_image));

        // Title, description and tag each get only the first occurrence of the key coloured. An
        // empty title or description is cleared.
        if (!TextUtils.isEmpty(item.title)) {
            int index = item.title.indexOf(searchKey);
            if (index >= 0) {
                SpannableString span = new SpannableString(item.title);
                //高亮部分
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#f63657")), index, index + searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_title, span);
            } else {
                helper.setText(R.id.tv_title, item.title);
            }
        } else {
            helper.setText(R.id.tv_title, "");
        }
        if (!TextUtils.isEmpty(item.feed_desc)) {
            // Same rule as the title: with key "cd" and description "abcdcd", only positions 2 to
            // 4 are coloured.
            int index = item.feed_desc.indexOf(searchKey);
            if (index >= 0) {
                SpannableString span = new SpannableString(item.feed_desc);
                //高亮部分
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#f63657")), index, index + searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_desc, span);
            } else {
                helper.setText(R.id.tv_desc, item.feed_desc);
            }
        } else {
            helper.setText(R.id.tv_desc, "");
        }
        // Unlike the title and description, an empty type name hides the tag. setVisible(false)
        // makes it INVISIBLE, so it still keeps its space in the row.
        if (!TextUtils.isEmpty(item.type_name)) {
            // Visibility is set again on every bind because a recycled row may come from an item
            // whose tag was hidden.
            helper.setVisible(R.id.tv_tag, true);
            int index = item.type_name.indexOf(searchKey);
            if (index >= 0) {
                SpannableString span = new SpannableString(item.type_name);
                //高亮部分
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#f63657")), index, index + searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_tag, span);
            } else {
                helper.setText(R.id.tv_tag, item.type_name);
            }
        }else{
            helper.setVisible(R.id.tv_tag, false);
        }

    }
}
