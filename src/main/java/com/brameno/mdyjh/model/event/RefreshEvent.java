/*
 * Immutable message carrying one int code, fixed at construction.
 */
package com.brameno.mdyjh.model.event;

public class RefreshEvent {

    private int code;

    public RefreshEvent(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
