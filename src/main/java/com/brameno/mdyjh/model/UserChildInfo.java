package com.brameno.mdyjh.model;

/**
 * 用户孩子信息
 */
public class UserChildInfo {

    // 先判断孩子是否完善
    public String child_name;            // 孩子姓名 为空就弹弹框提示填写
    public String child_class_name;      // 孩子班级名 为空就弹弹框提示填写
    public String child_birth;           // 孩子出生日期 为空就弹弹框提示填写
    public String child_sex;             // 孩子性别 为空就弹弹框提示填写
    public String child_kindergaten_name;// 孩子幼儿园 为空就弹弹框提示填写
    /**
     * Relation is a string here but an int code in UserChildInfoDetail. No prompt is noted when it
     * is empty.
     */
    public String child_relation;        // 关系

    // 然后判断个人信息是否完善
    public String child_image;           // 孩子头像
    public String district_code;         // 所在区Id为空就弹弹框提示选择
    public String city_code;             // 所在市Id为空就弹弹框提示选择
    public String province_code;         // 所在省Id为空就弹弹框提示选择
}
