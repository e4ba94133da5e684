/*
 * Binds ClassAlbumChild entries into square cells, three across. Each cell shows the name, a
 * photo-count caption and a portrait loaded through Glide with the options from
 * BitmapUtils.getDefaultHead. The cell size is recomputed from the screen width on every bind.
 */
package com.brameno.mdyjh.ui.adapter.album;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.album.ClassAlbumChild;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ClassAlbumChildAdapter extends BaseQuickAdapter<ClassAlbumChild, BaseViewHolder> {

    public ClassAlbumChildAdapter(Context context, List<ClassAlbumChild> data) {
        super(R.layout.layout_adapter_class_album_child, data);
        // mContext is used for the width calculation and for Glide, so it is stored from the
        // caller.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassAlbumChild item) {
        holder.setText(R.id.tv_name, item.name);
        // The count is followed by "张照片" (photos), for example "8张照片".
        holder.setText(R.id.tv_count, item.picture_count +"张照片");

        FrameLayout flContent = holder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = flContent.getLayoutParams();
        // Three columns after removing 55 dp. For example, a 1080 px screen at density 3 gives
        // (1080 - 165) / 3 = 305 px.
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(55)) / 3;
        // Height is copied from width, so the cell stays square.
        layoutParams.height = layoutParams.width;
        flContent.setLayoutParams(layoutParams);
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.portrait_url)
                .apply(BitmapUtils.getDefaultHead())
                .into(imageView);
    }
}
