/*
 * Shows images in a draggable grid. Each cell is made a square one third of the screen width less
 * a margin, and each picture loads from its URL plus a fixed path suffix.
 */
package com.brameno.mdyjh.ui.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Image;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class HCImageDragAdapter extends BaseItemDraggableAdapter<Image, BaseViewHolder> {
    public HCImageDragAdapter(List data) {
        super(R.layout.layout_adapter_hc_image_drag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Image item) {
        FrameLayout frameLayout = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // The width is recomputed on every bind. With a 1080 px screen and dip2px(50) returning
        // 150, (1080 − 150) / 3 = 310 px. Integer division drops any remainder.
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(50)) / 3;
        // Copying the width into the height keeps every cell square.
        layoutParams.height = layoutParams.width;
        frameLayout.setLayoutParams(layoutParams);

        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.image_url + "/m414a").into(imageView);
    }
}
