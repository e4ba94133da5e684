/*
 * Lists songs with a title, a line showing duration and size, a checked marker, and a divider
 * hidden on the last row. Taps on the player icon go to the adapter's child-click listener and not
 * the row click.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Song;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class SongAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    public SongAdapter(Context context, List<Song> songs) {
        super(R.layout.layout_adapter_song, songs);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        helper.setText(R.id.tv_title, item.name);
        helper.addOnClickListener(R.id.iv_player);
        // item.size is divided by 1048576 as a double, so 3145728 gives 3.0. get2double then
        // formats that value and "M" is appended.
        helper.setText(R.id.tv_desc, "时长：" + TimeUtils.duration2Time(item.duration) + " 大小：" +  NumberUtils.get2double((double) item.size / (1024 * 1024)) + "M");
        helper.getView(R.id.tv_checked).setSelected(1 == item.is_checked);
        // Only the row at the last data position hides its divider. Both branches run on every
        // bind because rows are recycled.
        if (helper.getLayoutPosition() == (mData.size() - 1)) {
            helper.setGone(R.id.line, false);
        }else{
            helper.setGone(R.id.line, true);
        }
    }
}
