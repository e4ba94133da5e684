/*
 * Immutable message carrying one int code, fixed at construction.
 */
package com.brameno.mdyjh.model.event;

public class WXBindEvent {

    private int code;

    public WXBindEvent(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
