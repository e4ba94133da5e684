package com.brameno.mdyjh.model.event;

/**
 * Asks the screens listening for it to close; code tells which (1 when the login screen opens).
 */
public class FinishEvent {

    private int code;

    public FinishEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
