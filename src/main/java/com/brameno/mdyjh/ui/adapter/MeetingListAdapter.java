/*
 * Lists meetings with title, description, source, creation date and a cover image loaded with
 * BitmapUtils' center-round option at radius 4.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MeetingList;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class MeetingListAdapter extends BaseQuickAdapter<MeetingList, BaseViewHolder> {

    public MeetingListAdapter(Context context, List<MeetingList> data) {
        super(R.layout.layout_adapter_meeting_list, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingList item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_desc, item.meeting_desc);
        helper.setText(R.id.tv_from, item.source_info);
        // created_at is passed as milliseconds and formatted with the pattern yyyy.MM.dd, giving a
        // four-digit year, two-digit month and two-digit day joined by dots.
        helper.setText(R.id.tv_date, TimeUtils.milliTimeToShortString(item.created_at, "yyyy.MM.dd"));

        ImageView iv_image = helper.getView(R.id.iv_image);
        // This uses the center-round option rather than the plain round option most other adapters
        // here use.
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getCenterRoundOption(4)).into(iv_image);
    }
}
