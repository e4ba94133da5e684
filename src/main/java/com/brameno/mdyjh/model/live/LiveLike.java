/*
 * Holds a single integer type value.
 */
package com.brameno.mdyjh.model.live;

public class LiveLike {
    public int type;
}
