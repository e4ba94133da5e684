/*
 * Binds a list of cast target devices, showing each name and marking as selected the row that
 * SystemUtils.isContains matches against mSelectInfo.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.SystemUtils;

import java.util.List;

public class DLNAListAdapter extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {

    /**
     * Public and read on every bind, so a new value appears only on rows bound after it is set.
     */
    public LelinkServiceInfo mSelectInfo;

    public DLNAListAdapter(Context context, LelinkServiceInfo connectInfo, List<LelinkServiceInfo> data) {
        super(R.layout.layout_adapter_dlna_list, data);
        mContext = context;
        mSelectInfo = connectInfo;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LelinkServiceInfo data) {
        baseViewHolder.getView(R.id.tv_title).setSelected(SystemUtils.isContains(data, mSelectInfo));
        baseViewHolder.setText(R.id.tv_title, data.getName());
    }
}
