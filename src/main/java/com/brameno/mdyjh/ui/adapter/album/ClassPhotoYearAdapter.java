/*
 * Works like the month adapter, but each row is headed by the year alone and its pictures are laid
 * out in a six-column grid. Taps report the outer row position and the picture's position in the
 * inner adapter to the listener. A fresh grid and adapter are built on each bind, and empty groups
 * get their inner adapter removed.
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

public class ClassPhotoYearAdapter extends BaseQuickAdapter<ClassPhotoInfo, BaseViewHolder> {

    /**
     * Nullable and public, and checked only when a tap arrives.
     */
    public onClickItem mListener;

    public ClassPhotoYearAdapter(Context context, List<ClassPhotoInfo> list, onClickItem listener) {
        super(R.layout.layout_adapter_class_photo, list);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ClassPhotoInfo item) {
        // No month or day is shown, so every group in a year reads the same, for example 2024年.
        String time = item.upload_year + "年";
        helper.setText(R.id.tv_time, time);

        if (item.picture_list != null && item.picture_list.size() > 0) {
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // The six columns match the 6 given to ClassPhotoAdapter below.
            recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 6));
            ClassPhotoAdapter adapter = new ClassPhotoAdapter(this.mContext, 6, item.picture_list);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // Taken at tap time so it reflects the row's current position after list changes.
                int groupPosition = helper.getLayoutPosition();
                if (mListener != null) {
                    mListener.onClick(groupPosition, position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // Clears any grid left from a recycled row whose group had pictures.
            recyclerView.setAdapter(null);
        }
    }

    public interface onClickItem {
        void onClick(int groupPosition, int childPosition);
    }
}
