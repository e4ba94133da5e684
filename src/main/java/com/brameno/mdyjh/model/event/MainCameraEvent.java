/*
 * Immutable message carrying one int code, set only through the constructor.
 */
package com.brameno.mdyjh.model.event;

public class MainCameraEvent {

    private int code;

    public MainCameraEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
