/*
 * Immutable message carrying one int code, fixed at construction.
 */
package com.brameno.mdyjh.model.event;

public class WXLoginEvent {

    private int code;

    public WXLoginEvent(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
