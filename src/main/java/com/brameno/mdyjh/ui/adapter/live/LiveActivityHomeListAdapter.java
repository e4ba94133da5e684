/*
 * Binds one video card in the activity grid: a rounded cover image, the title and start time, a
 * cover height derived from the screen width, and a status label chosen by feed_type.
 */
package com.brameno.mdyjh.ui.adapter.live;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.live.LiveActivityVideo;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

/**
 * 直播精彩活动list adapter
 */
public class LiveActivityHomeListAdapter extends BaseQuickAdapter<LiveActivityVideo, BaseViewHolder> {
    public LiveActivityHomeListAdapter(Context context, List<LiveActivityVideo> data) {
        super(R.layout.adapter_layout_live_activity_home_list, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveActivityVideo item) {
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(6)).into((ImageView) helper.getView(R.id.iv_image));
        ViewGroup.LayoutParams lp = helper.getView(R.id.iv_image).getLayoutParams();
        // Two columns share the screen width minus 35 dp, and the height then follows a 100:160
        // ratio. With a 1080 px screen and dip2px(35) at 105, itemWidth is 487 and the height is
        // 487 * 100 / 160 = 304. Multiplying before dividing stops integer math from turning the
        // ratio into zero. Only the height is changed; the width comes from the layout.
        int itemWidth = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(35)) / 2;
        lp.height = itemWidth * 100 / 160;
        helper.getView(R.id.iv_image).setLayoutParams(lp);

        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_time, item.calendar_begin_time);
        // A feed_type of 3 shows only tv_living, and values other than 3 and 4 show only
        // tv_pre_live.
        if (item.feed_type == 3) {
            helper.setGone(R.id.tv_pre_live, false);
            helper.setGone(R.id.tv_living, true);
            helper.setGone(R.id.tv_lived, false);
        } else if (item.feed_type == 4) {
            helper.setGone(R.id.tv_pre_live, true);
            helper.setGone(R.id.tv_living, false);
            helper.setGone(R.id.tv_lived, true);
        } else {
            helper.setGone(R.id.tv_pre_live, true);
            helper.setGone(R.id.tv_living, false);
            helper.setGone(R.id.tv_lived, false);
        }
    }
}
