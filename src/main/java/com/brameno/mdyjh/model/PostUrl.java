/*
 * Holds a single post_url string and nothing else.
 */
package com.brameno.mdyjh.model;

public class PostUrl {
    public String post_url;
}
