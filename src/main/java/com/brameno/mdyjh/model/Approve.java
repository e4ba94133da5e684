/*
 * Carries a single integer type value and nothing else.
 */
package com.brameno.mdyjh.model;

public class Approve {
    public int type;
}
