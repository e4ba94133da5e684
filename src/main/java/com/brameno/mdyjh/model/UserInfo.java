/*
 * User profile with identity, school, region and organisation list. Two instances count as the
 * same user when user_id matches.
 */
package com.brameno.mdyjh.model;

import java.util.List;

/**
 * 用户信息
 */
public class UserInfo {

    public String nickname = "";
    public String headimgurl;
    public String openid;
    public String user_id = "";
    public String mobile;
    public String realname;
    public String kindergarten_name;
    public String class_name;
    public String province;
    public String city;
    public String district;
    public String birthday;
    public List<OrgList> org_list;
    public int sex;

    /**
     * Compares only user_id, and any other object falls back to identity. user_id starts non-null,
     * so by default this call does not hit a null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UserInfo) {
            UserInfo info = (UserInfo) obj;
            return this.user_id.equals(info.user_id);
        }
        return super.equals(obj);
    }
}
