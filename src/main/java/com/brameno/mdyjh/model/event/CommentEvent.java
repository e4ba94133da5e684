/*
 * Immutable message carrying one int count, fixed at construction.
 */
package com.brameno.mdyjh.model.event;

public class CommentEvent {

    private int count;

    public CommentEvent(int count){
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
