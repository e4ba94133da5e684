/*
 * Binds a CourseOnline item to a row with a title, a type name, a description and a cover rounded
 * by BitmapUtils.getRoundOption(4), and hides the divider under the last row.
 */
package com.brameno.mdyjh.ui.adapter.service;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.CourseOnline;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class ServiceTeachAdapter extends BaseQuickAdapter<CourseOnline, BaseViewHolder> {
    public ServiceTeachAdapter(Context context, List<CourseOnline> data) {
        super(R.layout.layout_adapter_service_teach, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseOnline item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_type, item.type_name);
        holder.setText(R.id.tv_desc, item.material_desc);
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into(imageView);
        // The layout position is compared with the data size, so in a list of 5 only position 4
        // loses its divider; the else branch brings the divider back on recycled rows.
        if (holder.getLayoutPosition() == mData.size() - 1) {
            holder.setGone(R.id.line, false);
        } else {
            holder.setGone(R.id.line, true);
        }
    }
}
