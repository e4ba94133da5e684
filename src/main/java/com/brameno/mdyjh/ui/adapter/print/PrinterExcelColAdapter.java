/*
 * Lays out the cells of one table row at equal widths, stores each cell's column index in its tag,
 * and shows the end view only on the last column and the bottom view only when the row is the last
 * one.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterExcelCol;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class PrinterExcelColAdapter extends BaseQuickAdapter<PrinterExcelCol, BaseViewHolder> {
    /**
     * Set by the row adapter and true only for the table's last row.
     */
    public boolean is_bottom;

    public PrinterExcelColAdapter(Context mContext, List<PrinterExcelCol> data, boolean is_bottom) {
        super(R.layout.layout_excel_row, data);
        this.mContext = mContext;
        this.is_bottom = is_bottom;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrinterExcelCol item) {
        holder.addOnClickListener(R.id.tv_content);
        holder.setText(R.id.tv_content, item.content);
        holder.getView(R.id.tv_content).setSelected(item.is_check);
        holder.getView(R.id.tv_content).setTag(String.valueOf(holder.getLayoutPosition()));
        FrameLayout flContent = holder.getView(R.id.fl_content);
        // Only the last column shows the end view.
        if (holder.getLayoutPosition() == mData.size()-1) {
            holder.setGone(R.id.end, false);
        } else {
            holder.setGone(R.id.end, true);
        }
        holder.setGone(R.id.bottom, is_bottom);
        ViewGroup.LayoutParams lp = flContent.getLayoutParams();
        // Width is ceil((screen width - 24dp) / column count); for example, a 1080px screen with
        // 72px for 24dp and 5 columns gives 1008 / 5 = 201.6, rounded up to 202px.
        int width = (int)Math.ceil((DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(24)) * 1.0d / mData.size());
        lp.width = width;
        flContent.setLayoutParams(lp);
    }
}
