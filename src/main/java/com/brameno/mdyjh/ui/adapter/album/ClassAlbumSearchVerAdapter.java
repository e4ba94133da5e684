/*
 * Binds ClassAlbum search results into list rows. Each row shows a rounded cover, loaded through
 * BitmapUtils.addZoomImage, the album name and the bare photo count. Unlike the grid variant, it
 * leaves the sizing to the layout.
 */
package com.brameno.mdyjh.ui.adapter.album;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.album.ClassAlbum;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class ClassAlbumSearchVerAdapter extends BaseQuickAdapter<ClassAlbum, BaseViewHolder> {

    public ClassAlbumSearchVerAdapter(Context context, List<ClassAlbum> data) {
        super(R.layout.layout_adapter_album_search_ver, data);
        // mContext is needed by Glide in convert, so it is set here.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassAlbum item) {
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(BitmapUtils.addZoomImage(item.cover_img_url))
                .apply(BitmapUtils.getRoundOption(4))
                .into(imageView);
        holder.setText(R.id.tv_name, item.category_name);
        // The count is shown as a bare number, so it is converted to a String first. Passing the
        // int itself would be read as a string resource id.
        holder.setText(R.id.tv_count, String.valueOf(item.picture_count));
    }
}
