package com.brameno.mdyjh.model;

/**
 * 实名认证状态
 */
public class VerifyCode {
    // 0 未认证 1 已认证 2 实名认证失败
    public int auth_status;
}
