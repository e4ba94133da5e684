/*
 * Shows TimeLinePost items as square, draggable thumbnails, three per row. Items of type 1 load
 * resource_url and hide the duration label. Any other type loads cover_img_url and shows its
 * duration formatted by TimeUtils.
 */
package com.brameno.mdyjh.ui.adapter.timeline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.timeline.TimeLinePost;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class TimeLinePostDragAdapter  extends BaseItemDraggableAdapter<TimeLinePost, BaseViewHolder> {

    public TimeLinePostDragAdapter(List data) {
        super(R.layout.layout_adapter_hc_image_drag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeLinePost item) {
        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams lp = fl_content.getLayoutParams();
        // Side length is (screen width − dip2px(40)) / 3 with integer division. For example, a
        // 1080 px screen with dip2px(40) = 120 gives (1080 − 120) / 3 = 320 px; height copies
        // width to keep the cell square.
        lp.width = (DensityUtils.getScreenWidth(mContext)
                - DensityUtils.dip2px(40))/3;
        lp.height = lp.width;
        fl_content.setLayoutParams(lp);

        ImageView iv_image = helper.getView(R.id.iv_image);
        String url = "";
        // Only type 1 takes this branch; every other type value is treated as the covered, timed
        // kind.
        if (item.type == 1) {
            url = item.resource_url;
            helper.getView(R.id.tv_duration).setVisibility(View.GONE);
        } else {
            url = item.cover_img_url;
            helper.getView(R.id.tv_duration).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_duration, TimeUtils.getDuringString(item.duration));
        }
        Glide.with(mContext).load(url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);
    }
}
