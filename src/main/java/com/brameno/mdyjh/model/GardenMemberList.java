/*
 * Holds one garden member's summary row: id, real name, mobile, portrait URL, and the type code
 * with its display name.
 */
package com.brameno.mdyjh.model;

 public class GardenMemberList {
        /** 用户id */
        public String user_id;
        /** 真实姓名  */
        public String realname;
        /** 手机号  */
        public String mobile;
        /** 头像 */
        public String portrait_url;
        /** 身份 */
        public int type;
        /** 身份名称 */
        public String kindergarten_type_name;
}
