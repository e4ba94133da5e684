/*
 * Text tag with an id, a title and a cover image URL.
 */
package com.brameno.mdyjh.model;

/**
 * 文本标签
 */
public class TextTag {

    public String cover_img_url;
    public String id;
    public String title;
}
