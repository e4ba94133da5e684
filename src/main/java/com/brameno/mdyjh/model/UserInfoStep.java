/*
 * Profile completion state: a child id and a completion_type code.
 */
package com.brameno.mdyjh.model;

/**
 * 用户信息填写状态
 */
public class UserInfoStep {

    public String child_id;
    public int completion_type;
}
