/*
 * Renders organisation rows from EMQAGarden items, showing kindername and loading logo_url through
 * Glide into the row's circular header image.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.emqa.EMQAGarden;
import com.brameno.mdyjh.ui.view.CircleImageView;

import java.util.List;

public class UserOrgAdapter extends BaseQuickAdapter<EMQAGarden, BaseViewHolder> {

    public UserOrgAdapter(Context mContext, List<EMQAGarden> data) {
        super(R.layout.layout_adapter_class, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EMQAGarden item) {
        baseViewHolder.setText(R.id.tv_name, item.kindername);
        // getView's generic result is cast to CircleImageView here, so iv_header in
        // layout_adapter_class must be that type or binding throws ClassCastException.
        CircleImageView iv_user_logo = baseViewHolder.getView(R.id.iv_header);
        Glide.with(mContext).load(item.logo_url).into(iv_user_logo);
    }
}
