/*
 * Holds one garden member's full record as public fields with no behaviour: identity codes,
 * contact details, permission string and who invited them.
 */
package com.brameno.mdyjh.model;

/**
 * Carries every field of GardenMemberList plus sex, mode_str, invitation data and identity_type,
 * though it does not extend that class.
 */
public class GardenMemberDetails {
        /** 用户id */
        public String user_id;
        /** 真实姓名  */
        public String realname;
        /** 性别  */
        public int sex;
        /** 手机号  */
        public String mobile;
        /** 头像 */
        public String portrait_url;
        /** 身份 */
        public int type;
        /** 身份名称 */
        public String kindergarten_type_name;
        /** 可操作权限  */
        public String mode_str;
        /** 邀请码类型  */
        public int invitation_type;
        /** 发起邀请用户真实姓名  */
        public String invitation_realname;
        /** 发起邀请用户id  */
        public String invitation_user_id;
        /** 拥有的身份  */
        public int identity_type;
}
