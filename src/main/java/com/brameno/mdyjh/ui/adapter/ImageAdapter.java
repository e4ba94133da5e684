/*
 * Shows a list of images, each loaded from its URL with a fixed suffix appended and rounded with
 * radius 3.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<Image, BaseViewHolder> {

    public ImageAdapter(Context context, List<Image> data) {
        super(R.layout.adapter_layout_image, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Image item) {
        ImageView iv_image = helper.getView(R.id.iv_image);
        // The suffix is appended to every URL through string concatenation, so a null image_url
        // would become a URL string starting with "null".
        Glide.with(mContext).load(item.image_url + "/m414a").apply(BitmapUtils.getRoundOption(3)).into(iv_image);
    }
}
