/*
 * Renders product search results. Each row loads a rounded cover, shows the product name with the
 * first match of the search key coloured, and shows the real price. A display price gets its own
 * row only when present. Both prices use the expert_hall_price string as a MessageFormat pattern
 * with the price as argument {0}.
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
import com.brameno.mdyjh.model.SearchProduct;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.text.MessageFormat;
import java.util.List;

public class SearchProductAdapter extends BaseQuickAdapter<SearchProduct, BaseViewHolder> {

    /**
     * Key to highlight in names; it is set only in the constructor, so it stays fixed for the
     * adapter's life.
     */
    private String searchKey;

    public SearchProductAdapter(Context context, List<SearchProduct> data, String searchKey) {
        super(R.layout.layout_adapter_search_product, data);
        this.mContext = context;
        this.searchKey = searchKey;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchProduct item) {
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(3)).into((ImageView) helper.getView(R.id.iv_image));

        if (!TextUtils.isEmpty(item.name)) {
            // Only the first occurrence is coloured. The span runs from index to index plus the
            // key length, so key "ab" in "xabyab" colours characters 1 to 3 and leaves the second
            // match plain.
            int index = item.name.indexOf(searchKey);
            if (index >= 0) {
                SpannableString span = new SpannableString(item.name);
                //高亮部分
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#f63657")), index, index + searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_title, span);
            } else {
                helper.setText(R.id.tv_title, item.name);
            }
        } else {
            helper.setText(R.id.tv_title, "");
        }

        // setGone(id, true) makes the old-price row visible and false hides it, so the row appears
        // only when show_price has text. Both branches run on every bind, so a recycled row never
        // keeps the previous item's state.
        if (!TextUtils.isEmpty(item.show_price)) {
            helper.setGone(R.id.rl_price_old, true);
            helper.setText(R.id.tv_price_old, MessageFormat.format(mContext.getString(R.string.expert_hall_price), item.show_price));
        }else{
            helper.setGone(R.id.rl_price_old, false);

        }
        helper.setText(R.id.tv_price, MessageFormat.format(mContext.getString(R.string.expert_hall_price), item.real_price));
    }
}
