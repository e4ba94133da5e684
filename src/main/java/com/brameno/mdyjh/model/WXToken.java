/*
 * Public-field holder for token data: expires_in is an int and every other field is a string.
 */
package com.brameno.mdyjh.model;

public class WXToken {
    public String access_token;
    public String refresh_token;
    public int expires_in;
    public String openid;
    public String scope;
    public String unionid;
}
