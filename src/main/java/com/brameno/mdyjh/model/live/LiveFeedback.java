/*
 * Holds a feedback option with an id, a title and a checked flag.
 */
package com.brameno.mdyjh.model.live;

public class LiveFeedback {
    public String id;
    public String title;
    public boolean is_check;
}
