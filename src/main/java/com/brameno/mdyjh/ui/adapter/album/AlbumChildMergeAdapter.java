/*
 * Binds ClassAlbumChild entries for a merge list. The text and its colour depend on the entry
 * type: type 0 shows the plain name in dark grey, type 1 a blue "命名为" (rename to) prefix, and any
 * other type a blue "添加" (add) prefix. Every row also loads the portrait through Glide, using the
 * request options from BitmapUtils.getDefaultHead.
 */
package com.brameno.mdyjh.ui.adapter.album;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class AlbumChildMergeAdapter extends BaseQuickAdapter<ClassAlbumChild, BaseViewHolder> {

    public AlbumChildMergeAdapter(Context context, List<ClassAlbumChild> data) {
        super(R.layout.layout_adapter_album_child_merge, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassAlbumChild item) {
        TextView tvName = holder.getView(R.id.tv_name);
        // Each branch sets both the colour and the text, so a recycled row never keeps the
        // previous type's colour or prefix.
        if (item.type == 0) {
            tvName.setTextColor(Color.parseColor("#333333"));
            holder.setText(R.id.tv_name, item.name);
        } else if (item.type == 1) {
            tvName.setTextColor(Color.parseColor("#177fff"));
            holder.setText(R.id.tv_name, "命名为 " + item.name);
        } else {
            tvName.setTextColor(Color.parseColor("#177fff"));
            holder.setText(R.id.tv_name, "添加 " + item.name);
        }
        ImageView imageView = holder.getView(R.id.iv_image);
        // The portrait load applies the options from BitmapUtils.getDefaultHead.
        Glide.with(mContext).load(item.portrait_url)
                .apply(BitmapUtils.getDefaultHead())
                .into(imageView);
    }
}
