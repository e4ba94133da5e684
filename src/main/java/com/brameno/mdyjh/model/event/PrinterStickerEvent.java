/*
 * Immutable message carrying one sticker id string, which getID returns unchanged.
 */
package com.brameno.mdyjh.model.event;

public class PrinterStickerEvent {

    private String stickerId;

    public PrinterStickerEvent(String stickerId){
        this.stickerId = stickerId;
    }

    public String getID() {
        return stickerId;
    }
}
