/*
 * Lists a user's children with a sex icon, portrait, name, age text and kindergarten name.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ChildInfoList;

import java.text.MessageFormat;
import java.util.List;

public class UserChildrenAdapter extends BaseQuickAdapter<ChildInfoList, BaseViewHolder> {

    public UserChildrenAdapter(Context mContext, List<ChildInfoList> data) {
        super(R.layout.adapter_layout_user_children, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChildInfoList item) {
        ImageView img = baseViewHolder.getView(R.id.iv_sex);
        // child_sex 1 picks one icon and default portrait; every other value, including 0, picks
        // the other pair.
        if (item.child_sex == 1) {
            img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.qzkj_xb_nan));
            // An empty portrait URL is replaced on the data item itself with a fixed default, so
            // later binds and other readers of this item see the default instead of an empty
            // value.
            if (TextUtils.isEmpty(item.child_portrait_img_url)) {
                item.child_portrait_img_url = "https://cdn.example/md_qzkj_mortx_nan.png";
            }

        } else {
            img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.qzkj_xb_nv));
            if (TextUtils.isEmpty(item.child_portrait_img_url)) {
                item.child_portrait_img_url = "https://cdn.example/md_qzkj_mortx_nv.png";
            }
        }
        Glide.with(mContext).load(item.child_portrait_img_url).into((ImageView) baseViewHolder.getView(R.id.iv_head));
        baseViewHolder.setText(R.id.tv_name, item.child_name);
        // child_age fills the {0} slot of the child_age_is string resource through MessageFormat.
        baseViewHolder.setText(R.id.tv_age, MessageFormat.format(mContext.getString(R.string.child_age_is), item.child_age));
        baseViewHolder.setText(R.id.tv_garden, item.child_kindergaten_name);
    }
}
