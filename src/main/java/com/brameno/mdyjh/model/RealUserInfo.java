/*
 * Carries the single real-name field returned for a verified user.
 */
package com.brameno.mdyjh.model;

/**
 * 实名用户信息
 */
public class RealUserInfo {

    public String realname;
}
