/*
 * Binds each SFKList item into one row of layout_adapter_sfklist. The name and author go straight
 * into text views. The browse count is run through NumberUtils.getBrowse and inserted into the
 * browse_count string. Glide loads cover_url into the image. BaseQuickAdapter calls convert once
 * for every row it binds, including recycled rows.
 */
package com.brameno.mdyjh.ui.adapter.xjdh;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.SFKList;
import com.brameno.mdyjh.utils.NumberUtils;

import java.text.MessageFormat;
import java.util.List;

public class SFKAdapter extends BaseQuickAdapter<SFKList, BaseViewHolder> {

    public SFKAdapter(Context context, List<SFKList> data) {
        super(R.layout.layout_adapter_sfklist, data);
        // mContext is the base adapter's field; setting it here lets convert read strings and
        // start Glide with the caller's context.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SFKList item) {
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_author, item.author);
        helper.setText(R.id.tv_browse, MessageFormat.format(mContext.getString(R.string.browse_count), NumberUtils.getBrowse(item.browse_count)));

        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_url).into(imageView);
    }

}
