/*
 * Holds a single integer flag, is_join, returned by a garden check.
 */
package com.brameno.mdyjh.model;

public class AddGardenCheck {
    public int is_join;
}
