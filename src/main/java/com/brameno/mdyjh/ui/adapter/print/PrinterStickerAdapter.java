/*
 * Shows stickers as square cells one fifth of the screen wide, puts a check overlay on selected
 * ones and loads each sticker image with Glide.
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
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class PrinterStickerAdapter extends BaseQuickAdapter<PrinterSticker, BaseViewHolder> {
    public PrinterStickerAdapter(Context context, List<PrinterSticker> data) {
        super(R.layout.layout_adapter_printer_sticker, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrinterSticker item) {
        FrameLayout contentFl = holder.getView(R.id.fl_content);
        ViewGroup.LayoutParams contentLp = contentFl.getLayoutParams();
        // Five cells fill a row; a 1080 px screen gives 216 px, and integer division truncates
        // widths that do not divide evenly.
        contentLp.width = DensityUtils.getScreenWidth(mContext) / 5;
        contentLp.height = contentLp.width;
        contentFl.setLayoutParams(contentLp);
        // Both branches set the overlay because rows are recycled; setGone with true shows it and
        // with false removes it from layout, so a recycled cell never keeps an old check mark.
        if (item.is_selected) {
            holder.setGone(R.id.fl_checked, true);
        } else {
            holder.setGone(R.id.fl_checked, false);
        }
        Glide.with(mContext).load(item.image_url).into((ImageView)holder.getView(R.id.iv_image));
    }
}
