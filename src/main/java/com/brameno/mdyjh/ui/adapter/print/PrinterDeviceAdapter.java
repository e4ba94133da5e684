/*
 * Shows Bluetooth devices by name and address, using its own small holder type rather than the
 * platform class, and shows the connect label only for connected entries.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;

import java.util.List;

public class PrinterDeviceAdapter extends BaseQuickAdapter<PrinterDeviceAdapter.BluetoothDevice, BaseViewHolder> {

    public PrinterDeviceAdapter(Context mContext, List<BluetoothDevice> data) {
        super(R.layout.layout_adapter_bluetooth, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrinterDeviceAdapter.BluetoothDevice item) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_address, item.getAddress());
        // BaseQuickAdapter's setGone treats the flag as visibility: tv_connect is shown when the
        // device is connected and removed otherwise.
        holder.setGone(R.id.tv_connect, item.isConnected());
    }

    /**
     * Value object whose fields are set once in the constructor and exposed only through getters.
     */
    public static class BluetoothDevice {
        private String name;
        private String address;
        private boolean connected;

        public BluetoothDevice(String name, String address, boolean connected) {
            this.name = name;
            this.address = address;
            this.connected = connected;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public boolean isConnected() {
            return connected;
        }
    }
}
