/*
 * Builds a grid of inflated cells. setRowCol adds one horizontal row layout per row and fills it
 * with equally weighted cell views. It hides the bottom line on the last row and the right line on
 * the last column. It also records each row's cells in a map keyed by that row's layout.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brameno.mdyjh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcelView extends LinearLayout {

    private int mRow = 0;
    private int mCol = 0;
    /**
     * Maps each row layout to its cells in column order, so a cell can be reached by row and then
     * column.
     */
    private Map<LinearLayout , List<View>> mViewMap = new HashMap<>();
    private onItemClick mItemClick;

    public ExcelView(Context context) {
        super(context);
    }

    public ExcelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExcelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 表格的行列设置
     * @param mRow 行
     * @param mCol 列
     */
    public void setRowCol(int mRow,int mCol){
        // Rows are added after any existing children, so each call appends a further grid. A zero
        // or negative count builds nothing in that direction.
        this.mRow = mRow;
        this.mCol = mCol;

        // 设置横排和竖排
        // 2.设置横向 横向又加载多个竖行
        for(int i=0; i<mRow; i++) {
            LinearLayout mLayout = new LinearLayout(getContext());
            mLayout.setOrientation(HORIZONTAL);
            mLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(mLayout);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            List<View> mChildViewList = new ArrayList<>();
            // 加载横排控件到 全局layout里面
            for(int j=0; j<mCol; j++){
                // Inflating without a parent drops the XML root's layout params, so they are set
                // below.
                View view = inflater.inflate(R.layout.layout_excel_row, null, false);
                LayoutParams layoutParams = new LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // All cells have MATCH_PARENT width and weight 1, so they end up equal. With 4
                // columns in width W, the excess is W - 4W = -3W, and each cell gets W - 3W/4 =
                // W/4.
                layoutParams.weight = 1;
                view.setLayoutParams(layoutParams);

                // 最后一排隐藏底线，最后一列隐藏右边线
                if(i == mRow-1){
                    view.findViewById(R.id.bottom).setVisibility(View.GONE);
                }
                if(j == mCol-1){
                    view.findViewById(R.id.end).setVisibility(View.GONE);
                }

                view.setOnClickListener(v -> {
                });

                mLayout.addView(view);
                mChildViewList.add(view);
            }

            // A HashMap keyed by layout object does not keep row order.
            mViewMap.put(mLayout,mChildViewList);
        }
    }

    /**
     * 选中 事件  点击选中某条记录
     */
    public interface onItemClick{
        void onItemClick(int row,int col,String item);
    }
}
