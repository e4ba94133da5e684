/*
 * One list row: id, name, author, cover and view count.
 */
package com.brameno.mdyjh.model;

/**
 * 每日1助列表
 */
public class SFKList {

    public String id;
    public String name;
    public String author;
    public String cover_url;
    public int browse_count;
}
