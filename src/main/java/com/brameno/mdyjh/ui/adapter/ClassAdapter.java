/*
 * Lists classes with a name and a circular avatar. The selected class gets a yellow border and a
 * visible check marker; the others get a white border and a hidden marker.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ClassInfo;
import com.brameno.mdyjh.ui.view.CircleImageView;

import java.util.List;

//班级切换
public class ClassAdapter extends BaseQuickAdapter<ClassInfo, BaseViewHolder> {
    /**
     * One options object is shared by every bind. It shows the default avatar while loading and on
     * error, and center-crops the photo.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.md_yjh_bj_mrtx)
            .error(R.mipmap.md_yjh_bj_mrtx)
            .centerCrop();

    public ClassAdapter(Context context, List<ClassInfo> data) {
        super(R.layout.layout_adapter_class, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfo item) {
        helper.setText(R.id.tv_name, item.classname);
        CircleImageView iv_header = helper.getView(R.id.iv_header);
        Glide.with(mContext).load(item.photo_url).apply(options).into(iv_header);
        // Both branches set the border colour and the marker, so a recycled row never keeps the
        // previous class's selection.
        if (item.is_selected) {
            iv_header.setBorderColor(Color.parseColor("#ffca27"));
            helper.setGone(R.id.iv_selected, true);
        } else {
            iv_header.setBorderColor(Color.parseColor("#ffffff"));
            helper.setGone(R.id.iv_selected, false);
        }
    }
}
