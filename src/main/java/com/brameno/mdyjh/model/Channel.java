package com.brameno.mdyjh.model;

/**
 * 频道: one tab of a pager, its id and its title.
 */
public class Channel {

    public String id;
    public String name;

    public Channel(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
