/*
 * Wraps a single tag name.
 */
package com.brameno.mdyjh.model;

/**
 * 标签
 */
public class Tag {

    public String tag_name;

    /**
     * Sets tag_name to an empty string instead of leaving it null.
     */
    public Tag() {
        this.tag_name = "";
    }

    public Tag(String _tag_name) {
        this.tag_name = _tag_name;
    }
}
