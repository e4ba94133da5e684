/*
 * A user's id, name and phone number, with the list of kindergartens linked to that user.
 */
package com.brameno.mdyjh.model.observe;

import java.util.List;

public class OBKinderInfo {
    public List<OBKinderModel> user_kinderlist;
    public String user_mobile;	//用户手机号码
    public String user_id ;	//用户id
    public String user_name ;	//用户名称

}
