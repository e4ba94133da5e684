/*
 * Immutable message carrying one int state, set only through the constructor.
 */
package com.brameno.mdyjh.model.event;

public class BluetoothStateEvent {

    private int state;

    public BluetoothStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
