/*
 * Holds just the name of one tab, given through the constructor.
 */
package com.brameno.mdyjh.model.xjdh;

public class ZTYJTab {
    public String name;
    public ZTYJTab (String name) {
        this.name = name;
    }
}
