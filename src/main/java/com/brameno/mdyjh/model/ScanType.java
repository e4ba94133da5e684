/*
 * Integer codes for what a scanned code refers to, ranging from courseware download to web or TV
 * sign-in.
 */
package com.brameno.mdyjh.model;

/**
 * 扫码类型
 */
public class ScanType {

    public static final int TYPE_COURSEWARE = 1;                // 公开课课件下载
    public static final int TYPE_REGISTER_PC = 2;               // 网页注册登录
    public static final int TYPE_EXPERT = 2;                    // 专家专栏课件资源
    public static final int TYPE_PUBLIC = 3;                    // 慕课资源
    public static final int TYPE_REGISTER_TV = 4;               // TV端注册登录
}
