/*
 * Menu entry that pairs an integer id with a name, both set by the constructor.
 */
package com.brameno.mdyjh.model;

public class FrameMenu {
    public int id;
    public String name;

    public FrameMenu(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
