/*
 * Holds a channel status code that starts at 0.
 */
package com.brameno.mdyjh.model.live;

public class LiveStatus {
    public int channel_status = 0;
}
