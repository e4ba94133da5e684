/*
 * Binds each XJDHVideo into a layout_adapter_xjdh_video row: title, created_at shown as is, a
 * browse count formatted by NumberUtils.getBrowse into browse_count, and Glide loading
 * cover_image_url. The item's is_selected flag is then copied onto the three text views.
 */
package com.brameno.mdyjh.ui.adapter.xjdh;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.xjdh.XJDHVideo;
import com.brameno.mdyjh.utils.NumberUtils;

import java.text.MessageFormat;
import java.util.List;

public class XJDHVideoAdapter extends BaseQuickAdapter<XJDHVideo, BaseViewHolder> {

    public XJDHVideoAdapter(Context context, List<XJDHVideo> data) {
        super(R.layout.layout_adapter_xjdh_video, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, XJDHVideo item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_time, item.created_at);
        helper.setText(R.id.tv_browse, MessageFormat.format(mContext.getString(R.string.browse_count), NumberUtils.getBrowse(item.browse_count)));
        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_image_url).into(imageView);

        // The flag is set true or false on each bind, so recycled rows reflect only the current
        // item; the image view's selected state is not touched.
        boolean selected = item.is_selected;
        helper.getView(R.id.tv_title).setSelected(selected);
        helper.getView(R.id.tv_time).setSelected(selected);
        helper.getView(R.id.tv_browse).setSelected(selected);
    }
}
