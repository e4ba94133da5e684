/*
 * Renders each ResData as a row with a formatted title and a cover image, reusing the
 * example-video row layout.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ResData;

import java.text.MessageFormat;
import java.util.List;

public class GardenSFKAdapter extends BaseQuickAdapter<ResData, BaseViewHolder> {

    public GardenSFKAdapter(Context context, List<ResData> data) {
        super(R.layout.layout_adapter_example_video, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResData data) {
        // The string resource serves as a MessageFormat pattern, with the title as argument {0}.
        // Single quotes in that pattern escape text, so a quote in the resource changes the
        // output.
        baseViewHolder.setText(R.id.tv_title, MessageFormat.format(mContext.getString(R.string.text_space1), data.title));
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.cover_image_url).into(imageView);
    }
}
