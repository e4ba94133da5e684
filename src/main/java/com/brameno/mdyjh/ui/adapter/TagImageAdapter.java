/*
 * Shows TextTag items as a title plus a cover image with corner option 3. TagListAdapter uses it
 * for two-column image groups and attaches an item click that opens HomeTeachResActivity.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.TextTag;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class TagImageAdapter extends BaseQuickAdapter<TextTag, BaseViewHolder> {

    public TagImageAdapter(Context context, List<TextTag> infos) {
        super(R.layout.layout_adapter_tag_image, infos);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TextTag item) {
        helper.setText(R.id.tv_tag, item.title);
        ImageView iconView = (ImageView) helper.getView(R.id.iv_tag_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(3)).into(iconView);
    }
}
