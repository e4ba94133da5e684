/*
 * Holds a single num value, kept as a string rather than a number.
 */
package com.brameno.mdyjh.model;

public class LuckDraw {
    public String num;
}
