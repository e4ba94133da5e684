/*
 * Carries one int position in a public, mutable field.
 */
package com.brameno.mdyjh.model.event;

public class PrinterEvent {

    public int position;

    public PrinterEvent(int position) {
        this.position = position;
    }
}
