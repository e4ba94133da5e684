/*
 * Shows videos in a two-column grid, each cell sized from the screen width with a rounded cover, a
 * title and an optional duration.
 */
package com.brameno.mdyjh.ui.adapter.prelesson;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.prelesson.PlanVideo;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class PlanVideoAdapter extends BaseQuickAdapter<PlanVideo, BaseViewHolder> {

    public PlanVideoAdapter(Context context, List<PlanVideo> dataList) {
        super(R.layout.layout_adapter_plan_video, dataList);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanVideo item) {
        FrameLayout layout = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Two cells share the width left after 40dp of spacing, at a 160:110 ratio; 1080px with
        // 120px of spacing gives 480 by 330px.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(40)) / 2;
        params.height = params.width * 110 / 160;
        layout.setLayoutParams(params);

        ImageView image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundDefaultOption(4)).into(image);

        helper.setText(R.id.tv_title, item.title);

        // A zero or negative duration hides the label instead of showing a formatted zero, and the
        // else branch also clears it on recycled rows.
        if (item.duration > 0) {
            helper.setGone(R.id.tv_duration, true);
            helper.setText(R.id.tv_duration, TimeUtils.getDuringString(item.duration));
        } else {
            helper.setGone(R.id.tv_duration, false);
        }
    }
}
