/*
 * Immutable message carrying one int code, set only through the constructor.
 */
package com.brameno.mdyjh.model.event;

public class WXPayEvent {

    private int code;

    public WXPayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
