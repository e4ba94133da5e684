/*
 * Holds a token, user name, mobile, sysauth string and a list of CMKinderModel entries.
 */
package com.brameno.mdyjh.model.coursewareMaster;

import java.util.List;

public class CMUserInfo {
    public String token;
    public List<CMKinderModel> user_kinderlist;
    public String user_name;
    public String user_mobile;
    public String sysauth;
}
