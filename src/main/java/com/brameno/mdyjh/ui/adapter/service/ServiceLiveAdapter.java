/*
 * Binds a ServiceLive entry to a row with a wide rounded cover, title, author, formatted live
 * date, a status tag chosen from feed_type, and a divider shown on every row but the last.
 */
package com.brameno.mdyjh.ui.adapter.service;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.service.ServiceLive;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class ServiceLiveAdapter extends BaseQuickAdapter<ServiceLive, BaseViewHolder> {
    public ServiceLiveAdapter(Context context, List<ServiceLive> data) {
        super(R.layout.layout_adapter_service_live, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceLive item) {
        ImageView coverIv = holder.getView(R.id.iv_image);
        ViewGroup.LayoutParams lp = coverIv.getLayoutParams();
        lp.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(48);
        // The width is the screen minus 48 dp; a 1000 px width gives (int)(1000 * 0.446808511) =
        // 446 px of height.
        lp.height = (int) (lp.width * 0.446808511f);
        coverIv.setLayoutParams(lp);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(2)).into(coverIv);
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_author, item.author_info);
        // The pattern lays out month and day, followed by the hour and minute on a 24-hour clock.
        holder.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.live_date, "MM月dd日 HH:mm"));
        // feed_type 5 gets the selected 预告 (upcoming) tag, 3 gets 直播中 (live now), and any other
        // value falls back to 回放 (replay); every branch sets the selection state, so a recycled
        // row does not keep an old highlight.
        if (item.feed_type == 5) {
            holder.getView(R.id.tv_status).setSelected(true);
            holder.setText(R.id.tv_status, "预告");
        } else if (item.feed_type == 3) {
            holder.getView(R.id.tv_status).setSelected(false);
            holder.setText(R.id.tv_status, "直播中");
        } else {
            holder.getView(R.id.tv_status).setSelected(false);
            holder.setText(R.id.tv_status, "回放");
        }
        // The divider is removed only for the last data item, because the layout position is
        // compared with mData.size() - 1; in a list of 4 it is hidden at position 3 and restored
        // elsewhere.
        if (holder.getLayoutPosition() == mData.size() - 1) {
            holder.setGone(R.id.line, false);
        } else {
            holder.setGone(R.id.line, true);
        }
    }
}
