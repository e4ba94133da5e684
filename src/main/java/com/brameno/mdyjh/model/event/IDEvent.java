/*
 * Immutable message carrying one string id, fixed at construction.
 */
package com.brameno.mdyjh.model.event;

public class IDEvent {

    private String id;

    public IDEvent(String id){
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
