package com.brameno.mdyjh.printer;

import android.bluetooth.BluetoothProfile;

import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.landarix.printkit.printer.Printer;

import org.greenrobot.eventbus.EventBus;

/**
 * Connection to the printer chosen on the search screen: each outcome is posted as a
 * BluetoothStateEvent (BluetoothProfile.STATE_CONNECTED or STATE_DISCONNECTED) to the print screens
 * that wait for it.
 */
public class PrinterConnectListener implements Printer.ConnectStateChangeListener {

    @Override
    public void onConnectFailed() {
        EventBus.getDefault().post(new BluetoothStateEvent(BluetoothProfile.STATE_DISCONNECTED));
    }

    @Override
    public void onConnected() {
        EventBus.getDefault().post(new BluetoothStateEvent(BluetoothProfile.STATE_CONNECTED));
    }

    @Override
    public void onDisconnected() {
        EventBus.getDefault().post(new BluetoothStateEvent(BluetoothProfile.STATE_DISCONNECTED));
    }
}
