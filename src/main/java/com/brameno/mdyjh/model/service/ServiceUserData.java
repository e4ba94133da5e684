/*
 * Holds a user's real name, kindergarten name, account role and avatar address.
 */
package com.brameno.mdyjh.model.service;

public class ServiceUserData {
    public String realname;
    public String kindergarten_name;
    public int account_role;
    public String headimgurl;
}
