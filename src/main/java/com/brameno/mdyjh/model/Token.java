/*
 * Login result carrying a token, a mobile number and an is_have_mobile flag.
 */
package com.brameno.mdyjh.model;

/**
 * 用户标识
 */
public class Token {

    public String token;
    public String mobile;
    public int is_have_mobile;
}
