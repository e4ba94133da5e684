/*
 * Binds ClassAlbum entries into square grid cells, three across. Each cell shows a rounded cover
 * loaded through BitmapUtils.addZoomImage, plus the album name and a photo-count caption. The cell
 * size is recomputed from the screen width on every bind.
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
import com.brameno.mdyjh.model.album.ClassAlbum;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ClassAlbumAdapter extends BaseQuickAdapter<ClassAlbum, BaseViewHolder> {

    public ClassAlbumAdapter(Context context, List<ClassAlbum> data) {
        super(R.layout.layout_adapter_class_album, data);
        // mContext feeds the width calculation and Glide in convert, so it is stored from the
        // caller.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassAlbum item) {
        FrameLayout flContent = holder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = flContent.getLayoutParams();
        // Three columns after removing 44 dp. For example, a 1080 px screen at density 3 gives
        // (1080 - 132) / 3 = 316 px.
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(44)) / 3;
        // Height equals width, which keeps every cell square.
        layoutParams.height = layoutParams.width;
        flContent.setLayoutParams(layoutParams);
        ImageView imageView = holder.getView(R.id.iv_image);
        // The cover URL goes through addZoomImage before loading, and the 4 passed to
        // getRoundOption sets the corner rounding.
        Glide.with(mContext).load(BitmapUtils.addZoomImage(item.cover_img_url))
                .apply(BitmapUtils.getRoundOption(4))
                .into(imageView);
        holder.setText(R.id.tv_name, item.category_name);
        // The count is followed by "张照片" (photos), so 12 shows as "12张照片".
        holder.setText(R.id.tv_desc, item.picture_count +"张照片");
    }
}
