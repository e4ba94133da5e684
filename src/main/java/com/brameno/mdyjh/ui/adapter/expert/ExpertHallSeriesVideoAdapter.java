/*
 * Binds one video tile per cell of the two-column grid inside ExpertHallSeriesCourseAdapter. It
 * sizes each tile to half the usable screen width, sets the title and loads the cover image with
 * Glide, using options from BitmapUtils.getRoundOption(2).
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallVideoInfo;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ExpertHallSeriesVideoAdapter extends BaseQuickAdapter<ExpertHallVideoInfo, BaseViewHolder> {

    public ExpertHallSeriesVideoAdapter(Context context, List<ExpertHallVideoInfo> list) {
        super(R.layout.layout_adapter_experthall_series_video, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertHallVideoInfo item) {
        LinearLayout lContent = helper.getView(R.id.ll_content);
        ViewGroup.LayoutParams params = lContent.getLayoutParams();
        // The width is set again on every bind: dip2px(36) is taken from the screen width and the
        // rest is halved for two columns. If dip2px(36) gives 108 on a 1080-pixel screen, each
        // tile is (1080 - 108) / 2 = 486 pixels wide, and integer division drops any odd pixel.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(36)) / 2;
        lContent.setLayoutParams(params);

        helper.setText(R.id.tv_title, item.title);
        ImageView mImageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(2)).into(mImageView);
    }
}
