/*
 * Shows each BluetoothInfo's name and address, with a connected marker that is visible only when
 * is_connect is true.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.BluetoothInfo;

import java.util.List;

/**
 * 设备选择
 * */
public class BluetoothDeviceAdapter extends BaseQuickAdapter<BluetoothInfo, BaseViewHolder> {

    public BluetoothDeviceAdapter(Context context, List<BluetoothInfo> data) {
        super(R.layout.layout_adapter_bluetooth, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothInfo item) {
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_address, item.address);
        // Both branches set the marker's visibility so a recycled row does not keep another
        // device's connected state.
        if(item.is_connect)
            helper.setGone(R.id.tv_connect, true);
        else
            helper.setGone(R.id.tv_connect, false);
    }
}
