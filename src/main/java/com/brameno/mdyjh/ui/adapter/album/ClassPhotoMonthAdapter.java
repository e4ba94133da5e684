/*
 * Binds each ClassPhotoInfo group to a row that shows a date heading and a nested three-column
 * grid of the group's pictures. A tap on a picture is reported to the listener as the outer row
 * position plus the picture's position in the inner adapter. A new grid adapter and layout manager
 * are built on every bind, so a recycled row does not keep the previous group's grid. Rows with no
 * pictures have their inner adapter removed.
 */
package com.brameno.mdyjh.ui.adapter.album;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.album.ClassPhotoInfo;

import java.util.List;

public class ClassPhotoMonthAdapter extends BaseQuickAdapter<ClassPhotoInfo, BaseViewHolder> {

    /**
     * Public and nullable. It is read when the tap happens, so it can be replaced or set to null
     * after construction.
     */
    public onClickItem mListener;

    public ClassPhotoMonthAdapter(Context context, List<ClassPhotoInfo> list, onClickItem listener) {
        super(R.layout.layout_adapter_class_photo, list);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ClassPhotoInfo item) {
        // The day is appended only when upload_date is non-zero, so zero marks a month-only group.
        // For example, month 5 with date 0 ends in 5月, and date 12 adds 12日.
        String time = item.upload_year + "年" + item.upload_month + "月";
        if (item.upload_date != 0) {
            time += item.upload_date + "日";
        }
        helper.setText(R.id.tv_time, time);

        if (item.picture_list != null && item.picture_list.size() > 0) {
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // Three columns here matches the 3 passed to ClassPhotoAdapter on the next line.
            recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 3));
            ClassPhotoAdapter adapter = new ClassPhotoAdapter(this.mContext, 3, item.picture_list);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // The row position is read at tap time rather than at bind time, so it stays
                // correct after rows above are inserted or removed without this row being rebound.
                int groupPosition = helper.getLayoutPosition();
                if (mListener != null) {
                    mListener.onClick(groupPosition, position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // A recycled row may still hold another group's grid, so the inner adapter is cleared
            // when this group has no pictures.
            recyclerView.setAdapter(null);
        }
    }

    public interface onClickItem {
        void onClick(int groupPosition, int childPosition);
    }
}
