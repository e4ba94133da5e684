/*
 * Binds one scheduled live entry in a day's calendar: the time range, title, description and
 * author, a rounded notice image, and one status label picked from feed_type. A divider is shown
 * under every row except the last.
 */
package com.brameno.mdyjh.ui.adapter.live;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.live.LiveCalendarData;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class LiveCalendarAdapter extends BaseQuickAdapter<LiveCalendarData, BaseViewHolder> {
    public LiveCalendarAdapter(Context context, List<LiveCalendarData> data) {
        super(R.layout.layout_adapter_live_calendar, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCalendarData item) {
        // Begin and end are joined with a plain hyphen and shown exactly as the fields hold them.
        helper.setText(R.id.tv_date, item.calendar_begin_time + "-" + item.calendar_end_time);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_desc, item.description);
        helper.setText(R.id.tv_author, item.author_info);

        Glide.with(mContext).load(item.notice_image_url).apply(BitmapUtils.getRoundOption(4)).into((ImageView) helper.getView(R.id.iv_image));

        // Exactly one of the three labels is visible for any feed_type: 5 shows tv_pre, 3 shows
        // tv_live, and every other value shows tv_replay.
        if (item.feed_type == 5) {
            helper.setGone(R.id.tv_pre, true);
            helper.setGone(R.id.tv_live, false);
            helper.setGone(R.id.tv_replay, false);
        } else if (item.feed_type == 3) {
            helper.setGone(R.id.tv_pre, false);
            helper.setGone(R.id.tv_live, true);
            helper.setGone(R.id.tv_replay, false);
        } else {
            helper.setGone(R.id.tv_pre, false);
            helper.setGone(R.id.tv_live, false);
            helper.setGone(R.id.tv_replay, true);
        }
        // The final row of mData hides its divider, and all earlier rows show it.
        if(helper.getLayoutPosition() == mData.size() - 1) {
            helper.setGone(R.id.bottomLine, false);
        } else {
            helper.setGone(R.id.bottomLine, true);
        }
    }
}
