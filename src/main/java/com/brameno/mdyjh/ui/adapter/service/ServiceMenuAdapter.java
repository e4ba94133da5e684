/*
 * Lays out ServiceMenu entries as icon-and-title cells whose width lets five fit across the screen
 * after 44 dp of spacing; only the width is changed, and the height comes from the layout.
 */
package com.brameno.mdyjh.ui.adapter.service;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ServiceMenuAdapter extends BaseQuickAdapter<ServiceMenu, BaseViewHolder> {
    public ServiceMenuAdapter(Context context, List<ServiceMenu> data) {
        super(R.layout.layout_adapter_service_menu, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceMenu item) {
        LinearLayout contentLl = holder.getView(R.id.ll_content);
        ViewGroup.LayoutParams contentLp = contentLl.getLayoutParams();
        // With a 1080 px screen and dip2px(44) at 132 px, each cell is (1080 - 132) / 5 = 189 px,
        // with the remainder dropped.
        contentLp.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(44)) / 5;
        contentLl.setLayoutParams(contentLp);

        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(mContext).load(item.logo_url).into(imageView);
        holder.setText(R.id.tv_title, item.title);
    }
}
