/*
 * Public-field holder for user profile data: sex is an int and the other fields are strings.
 */
package com.brameno.mdyjh.model;

public class WXUserInfo {
    public String unionid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
}
