/*
 * Binds ActivatedHistory records into rows. A tag shows whether the activation was by a
 * kindergarten (type 1) or a person (any other type). A title and label with a leading icon show
 * offline (active_type 0) or online activation. The courseware name, kindergarten name and
 * creation time are shown as plain text. Every view is set in both branches, so recycled rows
 * carry nothing over.
 */
package com.brameno.mdyjh.ui.adapter.actv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.actv.ActivatedHistory;

import java.util.List;

public class ActivatedHistoryAdapter extends BaseQuickAdapter<ActivatedHistory, BaseViewHolder> {

    public ActivatedHistoryAdapter(Context context, List<ActivatedHistory> data) {
        super(R.layout.layout_adapter_activated_history, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivatedHistory item) {
        TextView tvFlag = holder.getView(R.id.tv_flag);
        // Type 1 gets the kindergarten tag and background; every other value is treated as
        // personal.
        if (item.type == 1) {
            tvFlag.setBackgroundResource(R.drawable.shape_dynamics_hot);
            tvFlag.setText("园所");
        } else {
            tvFlag.setBackgroundResource(R.drawable.shape_actv_person);
            tvFlag.setText("个人");
        }
        TextView tvTitle = holder.getView(R.id.tv_title), tvActvType = holder.getView(R.id.tv_actv_type);
        Drawable titleDrawable;
        // Only active_type 0 is offline; every other value gets the online label, title and icon.
        if (item.active_type == 0) {
            tvActvType.setText(R.string.activation_offline);
            tvTitle.setText("扫码离线课件激活");
            titleDrawable= mContext.getResources().getDrawable(R.mipmap.md_yjh_ktkj_lxkt);
        } else {
            tvActvType.setText(R.string.activation_online);
            tvTitle.setText("扫码在线课件激活");
            titleDrawable= mContext.getResources().getDrawable(R.mipmap.md_yjh_ktkj_sjkt);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to the drawable's minimum size.
        titleDrawable.setBounds(0 , 0, titleDrawable.getMinimumWidth(), titleDrawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(titleDrawable, null, null, null);
        holder.setText(R.id.tv_actv_wares, item.courseware_name);
        holder.setText(R.id.tv_garden, item.kindergarten_name);
        holder.setText(R.id.tv_date, item.created_at);
    }
}
