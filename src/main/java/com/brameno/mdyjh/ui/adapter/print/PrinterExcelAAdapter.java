/*
 * Binds key/value pairs as two tappable cells whose selected states follow is_key_check and
 * is_value_check, and refreshes single rows by data index.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterExcelA;

import java.util.List;

public class PrinterExcelAAdapter extends BaseQuickAdapter<PrinterExcelA, BaseViewHolder> {

    public PrinterExcelAAdapter(Context mContext, List<PrinterExcelA> data) {
        super(R.layout.layout_adapter_printer_excel_a, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final PrinterExcelA item) {
        holder.addOnClickListener(R.id.tv_key, R.id.tv_value);
        holder.setText(R.id.tv_key, item.key);
        holder.getView(R.id.tv_key).setSelected(item.is_key_check);

        holder.setText(R.id.tv_value, item.value);
        holder.getView(R.id.tv_value).setSelected(item.is_value_check);
    }

    /**
     * Converts a data index to an adapter position by adding the header count; for example, with
     * one header, data index 3 refreshes adapter position 4.
     */
    public void notifyItem(int position) {
        notifyItemChanged(position + getHeaderLayoutCount());
    }
}
