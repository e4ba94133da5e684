/*
 * Binds a list of upload-date groups. Each group has a select toggle, a date heading and a nested
 * three-column grid of photos built with ClassPhotoAdapter. Tapping a photo flips its is_check
 * flag in this adapter's data, refreshes only that grid cell through a payload, and then reports
 * the group's position to mListener. The host can then update the group's own toggle, which this
 * adapter refreshes cheaply through the payload branch of onBindViewHolder.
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

public class ClassAlbumCheckAdapter extends BaseQuickAdapter<ClassPhotoInfo, BaseViewHolder> {

    /**
     * This is called with the group's layout position after any photo in that group is toggled. It
     * may be null.
     */
    public onClickItem mListener;

    public ClassAlbumCheckAdapter(Context context, List<ClassPhotoInfo> data, onClickItem listener) {
        super(R.layout.layout_adapter_class_photo, data);
        this.mContext = context;
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassPhotoInfo item) {
        // Taps on the group check view are routed to the host's child-click listener rather than
        // handled here.
        holder.addOnClickListener(R.id.tv_check);
        holder.setVisible(R.id.tv_check, true);
        // The group's is_check is a boolean here, unlike the int flag on each photo.
        holder.getView(R.id.tv_check).setSelected(item.is_check);
        String itemDate = item.upload_year + "年" + item.upload_month + "月";
        // upload_date 0 means the day is omitted, so only the year and month are shown; otherwise
        // the day is appended with "日".
        if (item.upload_date != 0) {
            itemDate += item.upload_date + "日";
        }
        holder.setText(R.id.tv_time, itemDate);
        if (item.picture_list != null && item.picture_list.size() > 0) {
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);
            // A new layout manager and a new ClassPhotoAdapter are made on every bind. The column
            // count of 3 is given both to the grid and to the adapter, so cell widths match the
            // span.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            ClassPhotoAdapter adapter = new ClassPhotoAdapter(mContext, 3, item.picture_list);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // The position is read at tap time rather than captured at bind time, so it still
                // points at the right group if rows have moved since.
                int itemPosition = holder.getLayoutPosition();
                // The photo's flag toggles between 1 and 0 in mData; any value other than 1
                // becomes 1.
                if (mData.get(itemPosition).picture_list.get(position).is_check == 1) {
                    mData.get(itemPosition).picture_list.get(position).is_check = 0;
                } else {
                    mData.get(itemPosition).picture_list.get(position).is_check = 1;
                }
                // A non-empty payload makes ClassPhotoAdapter take its partial path, which only
                // shows or hides the check overlay and skips resizing and reloading the image.
                adapter.notifyItemChanged(position, 0);
                if (mListener != null) {
                    mListener.onClick(itemPosition);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);
            // A group without photos detaches the nested adapter, so a recycled holder does not
            // show another group's grid.
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // The adapter position is shifted by the header count to get the data index. A
            // negative result is a header row and is skipped.
            int pos = position - getHeaderLayoutCount();
            if (pos >= 0) {
                holder.getView(R.id.tv_check).setSelected(mData.get(pos).is_check);
            }
        }
    }

    /**
     * Callback implemented by the host to learn which group had a photo toggled.
     */
    public interface onClickItem {
        void onClick(int position);
    }
}
