/*
 * Shows menu entries, each as an icon loaded from the url_logo field and a text label taken from
 * url_desc.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MineMenu;

import java.util.List;

public class MineMenuAdapter extends BaseQuickAdapter<MineMenu, BaseViewHolder> {
    public MineMenuAdapter(Context context, List<MineMenu> data) {
        super(R.layout.layout_adapter_mine_menu, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMenu item) {
        ImageView image = helper.getView(R.id.iv_image);
        // The icon is loaded without any request options, so Glide applies its default handling.
        Glide.with(mContext).load(item.url_logo).into(image);
        helper.setText(R.id.tv_title, item.url_desc);
    }
}
