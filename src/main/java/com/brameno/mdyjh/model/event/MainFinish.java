/*
 * Immutable message carrying one int code, fixed at construction.
 */
package com.brameno.mdyjh.model.event;

public class MainFinish {

    private int code;

    public MainFinish(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
