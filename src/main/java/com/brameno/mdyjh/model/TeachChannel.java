/*
 * Channel entry with an id, a title and a checked flag.
 */
package com.brameno.mdyjh.model;

/**
 * 频道
 */
public class TeachChannel {

    public String id;
    public String title;
    public boolean is_checked;
}
