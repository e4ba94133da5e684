/*
 * Service entry with an id, name, type name, cover URL and integer type.
 */
package com.brameno.mdyjh.model;

/**
 * 课程服务
 */

public class CourseService {
    public String id;
    public String name;
    public String type_name;
    public String cover_image_url;
    public int type;
}
