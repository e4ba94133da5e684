/*
 * Binds each PreschoolLive into a row with the title, a rounded cover, one of three tag views
 * chosen by feed_type, the author info, and the start time as month-day and hour-minute plus a
 * fixed suffix.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.PreschoolLive;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class PreschoolLiveAdapter extends BaseQuickAdapter<PreschoolLive, BaseViewHolder> {

    public PreschoolLiveAdapter(Context context, List<PreschoolLive> data){

        super(R.layout.layout_adapter_preschool_live, data);

        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreschoolLive item) {

        helper.setText(R.id.tv_title, item.title);

        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into(iv_image);

        // Each branch sets all three tags, so a recycled row never shows two. Type 3 shows
        // tv_tag_live, type 5 shows tv_tag_pre, and any other value shows tv_tag_replay.
        if (item.feed_type == 3){

            helper.setGone(R.id.tv_tag_pre, false);
            helper.setGone(R.id.tv_tag_replay, false);
            helper.setGone(R.id.tv_tag_live, true);

        }else if (item.feed_type == 5){

            helper.setGone(R.id.tv_tag_pre, true);
            helper.setGone(R.id.tv_tag_replay, false);
            helper.setGone(R.id.tv_tag_live, false);

        }else {

            helper.setGone(R.id.tv_tag_pre, false);
            helper.setGone(R.id.tv_tag_replay, true);
            helper.setGone(R.id.tv_tag_live, false);

        }

        // The topic area is hidden on every row of this list.
        helper.setGone(R.id.ll_topic, false);
        helper.setText(R.id.tv_author, item.author_info);
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.live_date, "MM-dd HH:mm") + "开播");
    }
}
