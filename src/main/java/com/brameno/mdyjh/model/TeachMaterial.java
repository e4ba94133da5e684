/*
 * Teaching material item with id, name, cover, and a type code with its name.
 */
package com.brameno.mdyjh.model;

/**
 * 教学 栏目
 */
public class TeachMaterial {

    public int type;
    public String id;
    public String type_name;
    public String name;
    public String cover_image_url;
}
