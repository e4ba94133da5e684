/*
 * Holds a single id string, the record id of a live session.
 */
package com.brameno.mdyjh.model;

public class IDBean {
    /**
     * 直播记录ID
     */
    public String id;
}
