/*
 * Holds a single count of push messages.
 */
package com.brameno.mdyjh.model.push;

public class PushCount {
    public int push_count;
}
