/*
 * Binds ClassPhoto items into square cells whose width divides the screen among mCount columns.
 * Each cell loads a rounded photo and shows a check overlay when is_check is 1. A full bind
 * resizes, loads and sets the overlay. A bind with any payload only updates the overlay, which
 * lets ClassAlbumCheckAdapter toggle a photo without reloading its image.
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
import com.brameno.mdyjh.model.album.ClassPhoto;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ClassPhotoAdapter extends BaseQuickAdapter<ClassPhoto, BaseViewHolder> {
    /**
     * This is the number of columns used to divide the width. It must be non-zero, or the int
     * division in convert throws.
     */
    private int mCount;

    public ClassPhotoAdapter(Context context, int count, List<ClassPhoto> data) {
        super(R.layout.layout_adapter_image, data);
        this.mContext = context;
        mCount = count;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassPhoto item) {
        FrameLayout flContent = holder.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = flContent.getLayoutParams();
        // The screen width minus 56 dp is split across mCount columns. For example, 1080 px at
        // density 3 with mCount 3 gives (1080 - 168) / 3 = 304 px.
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(56)) / mCount;
        // Height equals width, which keeps each photo cell square.
        layoutParams.height = layoutParams.width;
        flContent.setLayoutParams(layoutParams);
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(BitmapUtils.addZoomImage(item.picture_url))
                .apply(BitmapUtils.getRoundOption(4))
                .into(imageView);
        // Only is_check == 1 shows the overlay; any other value hides it.
        if (item.is_check == 1) {
            holder.setGone(R.id.fl_check, true);
        } else {
            holder.setGone(R.id.fl_check, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // The adapter position is shifted by the header count to get the data index. Header
            // rows give a negative index and are skipped.
            int pos = position - getHeaderLayoutCount();
            if (pos >= 0) {
                if (mData.get(pos).is_check == 1) {
                    holder.setGone(R.id.fl_check, true);
                } else {
                    holder.setGone(R.id.fl_check, false);
                }
            }
        }
    }
}
