/*
 * A course id and name pair used as a channel entry.
 */
package com.brameno.mdyjh.model;

/**
 * 教学 栏目
 */
public class TeachMaterialChannel {

    public String course_id;
    public String course_name;
}
