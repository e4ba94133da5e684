/*
 * Plain holder for two URL strings, orcode_url and post_url.
 */
package com.brameno.mdyjh.model;

public class AddCode {
    public String orcode_url;
    public String post_url;
}
