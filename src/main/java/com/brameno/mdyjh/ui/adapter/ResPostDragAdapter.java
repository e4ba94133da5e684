/*
 * Binds resource thumbnails into square cells of a draggable three-column grid, using one layout
 * for every item. Each bind sizes the cell from the screen width, then picks the image to load and
 * toggles the video marker by the item's type.
 */
package com.brameno.mdyjh.ui.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ResPostBean;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ResPostDragAdapter extends BaseItemDraggableAdapter<ResPostBean, BaseViewHolder> {

    public ResPostDragAdapter(List data) {
        super(R.layout.layout_adapter_hc_image_drag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResPostBean data) {
        FrameLayout flContent = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = flContent.getLayoutParams();
        // Three cells share the width less 40dp. Example: with a 1080px screen and dip2px(40) at
        // 120, (1080 - 120) / 3 = 320px, and the height copies it to keep the cell square.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40)) / 3;
        params.height = params.width;
        flContent.setLayoutParams(params);

        ImageView imageView = helper.getView(R.id.iv_image);
        String imageUrl;
        // Only TYPE_IMAGE shows resource_url directly; any other type shows cover_img_url with the
        // video marker visible.
        if (data.type == ResPostBean.TYPE_IMAGE) {
            imageUrl = data.resource_url;
            helper.setGone(R.id.iv_video, false);
        } else {
            imageUrl = data.cover_img_url;
            helper.setGone(R.id.iv_video, true);
        }
        Glide.with(mContext).load(imageUrl).apply(
                BitmapUtils.getRoundOption(3)).into(imageView);
    }
}
