/*
 * Binds one class member per row: the index, the name, a status text colored by its status code,
 * and an avatar loaded by Glide.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ChildInfo;

import java.util.List;

public class ClassMemberAdapter extends BaseQuickAdapter<ChildInfo,BaseViewHolder> {

    /**
     * Shared by every row; the same default avatar shows while the image loads and when the load
     * fails, so an empty or bad picture URL still leaves an image.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.md_yjh_nan_mrtx)
            .error(R.mipmap.md_yjh_nan_mrtx)
            .centerCrop();

    public ClassMemberAdapter(Context context, List<ChildInfo> data) {
        super(R.layout.layout_adapter_class_member,data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildInfo item) {
        // String.valueOf matters here: passing the int directly would pick the setText overload
        // that treats it as a string resource id.
        helper.setText(R.id.tv_index,String.valueOf(item.index));
        helper.setText(R.id.tv_name,item.childs_name);
        TextView tv_status = helper.getView(R.id.tv_status);
        tv_status.setText(item.bistatusdesc);
        // Both branches set a color because rows are recycled; status 0 gets #fb4768, and any
        // other value gets grey #999999.
        if (item.bistatus == 0) {
            tv_status.setTextColor(Color.parseColor("#fb4768"));
        } else {
            tv_status.setTextColor(Color.parseColor("#999999"));
        }
        ImageView iv_header = helper.getView(R.id.iv_header);
        Glide.with(mContext).load(item.childs_pictures).apply(options).into(iv_header);
    }
}
