/*
 * Shows frame choices, each half the screen wide: a tv_none label for id 0 and a thumbnail
 * otherwise, a check overlay when is_check is set, and a divider line on even positions.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class PrinterFrameAdapter extends BaseQuickAdapter<PrinterFrame, BaseViewHolder> {

    public PrinterFrameAdapter(Context mContext, List<PrinterFrame> data) {
        super(R.layout.layout_adapter_printer_frame, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final PrinterFrame item) {
        FrameLayout flContent = holder.getView(R.id.fl_content);
        ViewGroup.LayoutParams lp = flContent.getLayoutParams();
        // Each cell is half the screen width; for example, a 1080px screen gives 540px.
        lp.width = DensityUtils.getScreenWidth(mContext) / 2;
        flContent.setLayoutParams(lp);

        // id 0 gets the tv_none label instead of a thumbnail, and no image load is started.
        if (item.id == 0) {
            holder.setGone(R.id.tv_none, true);
            holder.setGone(R.id.iv_image, false);
        } else {
            holder.setGone(R.id.tv_none, false);
            holder.setGone(R.id.iv_image, true);
            ImageView imageView = holder.getView(R.id.iv_image);
            Glide.with(mContext).load(item.android_thumbnail_url).into(imageView);
        }
        if (item.is_check) {
            holder.setGone(R.id.fl_checked, true);
        } else {
            holder.setGone(R.id.fl_checked, false);
        }
        // Layout positions 0, 2, 4 and so on show the line, and odd positions hide it.
        if (holder.getLayoutPosition() % 2 == 0) {
            holder.setGone(R.id.line, true);
        } else {
            holder.setGone(R.id.line, false);
        }
    }
}
