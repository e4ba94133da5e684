/*
 * Lists print history entries with a width label, a timestamp and a cover image, plus a check mark
 * shown only in delete mode. A notify that carries a payload refreshes only the check state, so
 * the row's image is not reloaded.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterHistoryList;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class PrinterHistoryListAdapter extends BaseQuickAdapter<PrinterHistoryList, BaseViewHolder> {
    /**
     * Set by the owner; rows must be rebound before a change shows.
     */
    public boolean is_delete = false;

    public PrinterHistoryListAdapter(Context mContext, List<PrinterHistoryList> data) {
        super(R.layout.layout_adapter_printer_history, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrinterHistoryList item) {
        // print_width 1 maps to the 28mm label, and any other value, including 0, maps to 53mm.
        if (item.print_width == 1) {
            holder.setText(R.id.tv_width, "28mm");
        } else {
            holder.setText(R.id.tv_width, "53mm");
        }
        if (is_delete) {
            holder.setGone(R.id.tv_check, true);
        } else {
            holder.setGone(R.id.tv_check, false);
        }
        holder.getView(R.id.tv_check).setSelected(item.is_check);
        holder.setText(R.id.tv_time, TimeUtils.milliTimeToShortString(item.created_at, "yyyy-MM-dd HH:mm:ss"));
        String path = item.cover_img_url;
        // Types 2 and 6 load the path returned by BitmapUtils.rotateImage for 270 degrees; every
        // other type loads the URL with "/Crop200" appended.
        if (item.type != 2 && item.type != 6) {
            path += "/Crop200";
        } else {
            path = BitmapUtils.rotateImage(item.cover_img_url, 270);
        }
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(path).into(imageView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list runs the full bind through convert; any payload only updates
        // tv_check from mData at this position.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.getView(R.id.tv_check).setSelected(mData.get(position).is_check);
        }
    }
}
