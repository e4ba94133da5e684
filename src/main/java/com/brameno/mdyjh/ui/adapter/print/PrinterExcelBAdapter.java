/*
 * Renders a table row by row, each row holding a horizontal list of cells built by
 * PrinterExcelColAdapter. A tap on a cell becomes onTextEdit with the cell's current text, the
 * row's adapter position and the column index read back from the cell's tag.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.print.PrinterExcelB;

import java.util.List;

public class PrinterExcelBAdapter extends BaseQuickAdapter<PrinterExcelB, BaseViewHolder> {
    private onTextEditListener mListener;

    public PrinterExcelBAdapter(Context mContext, List<PrinterExcelB> data) {
        super(R.layout.layout_adapter_excel_row, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrinterExcelB item) {
        RecyclerView recyclerView = holder.getView(R.id.rv_col);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Only the last row gets is_bottom = true, which makes the cell adapter show its bottom
        // view.
        boolean is_bottom = holder.getLayoutPosition() == mData.size() - 1;
        PrinterExcelColAdapter adapter = new PrinterExcelColAdapter(mContext, item.colList, is_bottom);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.tv_content) {
                // The tag holds the column's layout position as a string, written by
                // PrinterExcelColAdapter.convert.
                int index = Integer.valueOf(view.getTag().toString());
                // The row position is read at click time rather than captured at bind, so it
                // reflects the row's current place, and it indexes mData directly.
                int row_position = holder.getAdapterPosition();
                if (mListener != null) {
                    mListener.onTextEdit(mData.get(row_position).colList.get(index).content, row_position, index);
                }
            }
        });
    }

    public void setListener(onTextEditListener mListener) {
        this.mListener = mListener;
    }

    public interface onTextEditListener {
        void onTextEdit(String val, int row_pos, int col_pos);
    }
}
