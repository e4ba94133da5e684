/*
 * Holds an int type paired with one string, with no logic.
 */
package com.brameno.mdyjh.model.doremi;

public class DoReMiCard {
    public int type;
    public String str;
}
