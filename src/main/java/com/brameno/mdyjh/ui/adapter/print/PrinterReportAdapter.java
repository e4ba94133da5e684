/*
 * Lists devices by name and address with a status label that is always shown and carries one of
 * two fixed texts chosen by the connected flag.
 */
package com.brameno.mdyjh.ui.adapter.print;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;

import java.util.List;

public class PrinterReportAdapter extends BaseQuickAdapter<PrinterReportAdapter.BluetoothDevice, BaseViewHolder> {

    public PrinterReportAdapter(Context mContext, List<BluetoothDevice> data) {
        super(R.layout.layout_adapter_bluetooth, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, PrinterReportAdapter.BluetoothDevice item) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_address, item.getAddress());

        // The label stays visible for every entry, and connected only picks its text.
        holder.setGone(R.id.tv_connect, true);
        if (item.isConnected()) {
            holder.setText(R.id.tv_connect, "已上报");
        } else {
            holder.setText(R.id.tv_connect, "未上报");
        }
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
