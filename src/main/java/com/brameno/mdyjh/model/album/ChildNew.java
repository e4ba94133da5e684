/*
 * Holds a single child id string.
 */
package com.brameno.mdyjh.model.album;

public class ChildNew {
    public String child_id;// 孩子的id
}
