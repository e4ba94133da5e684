/*
 * Wraps a single upload token string.
 */
package com.brameno.mdyjh.model;

/**
 * 上传token
 */
public class Uptoken {

    public String uptoken;
}
