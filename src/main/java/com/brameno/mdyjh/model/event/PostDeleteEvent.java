/*
 * Carries one int position in a public, mutable field.
 */
package com.brameno.mdyjh.model.event;

public class PostDeleteEvent {

    public int position;

    public PostDeleteEvent(int position) {
        this.position = position;
    }
}
