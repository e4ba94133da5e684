/*
 * Immutable message carrying one int code, fixed at construction.
 */
package com.brameno.mdyjh.model.event;

public class LoginFinish {

    private int code;

    public LoginFinish(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
