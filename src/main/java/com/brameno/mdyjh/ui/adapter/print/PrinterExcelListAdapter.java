/*
 * Shows each entry as its cover image, which Glide loads from cover_img_url into the row's image
 * view.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterExcelList;

import java.util.List;

public class PrinterExcelListAdapter extends BaseQuickAdapter<PrinterExcelList, BaseViewHolder> {

    public PrinterExcelListAdapter(Context mContext, List<PrinterExcelList> data) {
        super(R.layout.layout_adapter_excel_list, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrinterExcelList item) {
        ImageView imageView = holder.getView(R.id.iv_image);
        // Glide binds the request to this view, so a recycled row's earlier load is replaced.
        Glide.with(mContext).load(item.cover_img_url).into(imageView);
    }
}
