/*
 * Immutable message carrying one int id, read back through getID.
 */
package com.brameno.mdyjh.model.event;

public class PrinterFrameEvent {

    private int id;

    public PrinterFrameEvent(int id){
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
