/*
 * A selectable reason entry with an id, a display name and a selection flag.
 */
package com.brameno.mdyjh.model;

/**
 * 原因
 */
public class Reason {

    public int id;
    public String name;
    public boolean is_selected;
}
