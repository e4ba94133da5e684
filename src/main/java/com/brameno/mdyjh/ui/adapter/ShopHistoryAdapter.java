/*
 * Shows ShopHistory entries as rows with a rounded cover, a title and a price formatted through
 * the expert_hall_price pattern.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ShopHistory;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;

import java.text.MessageFormat;
import java.util.List;

public class ShopHistoryAdapter  extends BaseQuickAdapter<ShopHistory, BaseViewHolder> {

    public ShopHistoryAdapter(Context context, List<ShopHistory> results) {
        super(R.layout.layout_adapter_shop_history, results);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopHistory item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).apply(BitmapUtils.getRoundOption(3)).into(imageView);
        helper.setText(R.id.tv_title, item.title);
        // The raw price and 100 go to NumberUtils.deciMal. String.valueOf turns its result into
        // text, and MessageFormat inserts that text as argument {0} of the resource pattern, so
        // the surrounding text comes from the string resource.
        helper.setText(R.id.tv_price, MessageFormat.format(mContext.getString(R.string.expert_hall_price), String.valueOf(NumberUtils.deciMal(item.price, 100))));
    }
}
