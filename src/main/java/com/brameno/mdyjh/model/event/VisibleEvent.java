/*
 * Immutable message carrying one int code, fixed at construction.
 */
package com.brameno.mdyjh.model.event;

public class VisibleEvent {

    private int code;

    public VisibleEvent(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
