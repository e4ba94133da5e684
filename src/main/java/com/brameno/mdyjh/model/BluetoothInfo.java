/*
 * Remembers one Bluetooth device by address and name, along with its connection and re-pairing
 * state. In equals, the address alone decides identity.
 */
package com.brameno.mdyjh.model;

/**
 * 蓝牙设备
 */

public class BluetoothInfo {
    public String address;
    public String name;
    public boolean is_connect;
    //0首次；1需要重新配对；2已重新配对
    public int re_pair;

    public BluetoothInfo() {
    }

    /**
     * The name comes first and the MAC second. A device built this way starts out marked as
     * connected.
     */
    public BluetoothInfo(String name, String mac) {
        this.address = mac;
        this.name = name;
        this.is_connect = true;
    }

    /**
     * Resets the object to a disconnected, first-time state, with re_pair set to 0.
     */
    public void clear() {
        this.is_connect = false;
        this.address = "";
        this.name = "";
        this.re_pair = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BluetoothInfo) {
            BluetoothInfo info = (BluetoothInfo) obj;
            return this.address.equals(info.address);
        } else {
            return super.equals(obj);
        }
    }
}
