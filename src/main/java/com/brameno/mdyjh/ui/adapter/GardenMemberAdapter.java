/*
 * Fills one row per member with a portrait, real name, mobile number and position name, plus a
 * role label chosen from the member's numeric type.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.GardenMemberList;

import java.util.List;

/**
 * 园所成员adapter
 */
public class GardenMemberAdapter extends BaseQuickAdapter<GardenMemberList, BaseViewHolder> {

    public GardenMemberAdapter(Context context, List<GardenMemberList> data) {
        super(R.layout.layout_adapter_garden_member, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GardenMemberList data) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(data.portrait_url).into(imageView);
        baseViewHolder.setText(R.id.tv_name, data.realname);
        baseViewHolder.setText(R.id.tv_mobile, data.mobile);
        baseViewHolder.setText(R.id.tv_post, data.kindergarten_type_name);
        // Type 2 shows the administrator label and type 3 the super administrator label. Any other
        // value, such as 0 or 1, gets an empty string.
        if (data.type == 2) {
            baseViewHolder.setText(R.id.tv_role, "（管理员）");
        } else if (data.type == 3) {
            baseViewHolder.setText(R.id.tv_role, "（超级管理员）");
        } else {
            // The text is cleared because rows are recycled. Without this, a plain member bound
            // into a view last used by an admin would keep the old label.
            baseViewHolder.setText(R.id.tv_role, "");
        }
    }
}
