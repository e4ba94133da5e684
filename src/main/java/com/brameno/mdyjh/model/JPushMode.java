/*
 * Holds just an alias string and a tag string, with no behaviour.
 */
package com.brameno.mdyjh.model;

public class JPushMode {

    public String alias;
    public String tag;
}
