/*
 * Full profile of a child: name, class, birth date, kindergarten, card number, body measures and
 * blood type. Region appears twice, once as province, city and county codes and once as the
 * matching names.
 */
package com.brameno.mdyjh.model;

/**
 * 用户信息孩子
 */
public class UserChildInfoDetail {

    public String child_name;
    public String child_class_name;
    public String child_birth;
    public String child_portrait_img_url;
    public String child_card_no;
    public String child_kindergaten_name;

    // 4 老师
    // 3 园长
    // 2 家长
    // 1 主任
    public int child_relation;      // 关系
    public int child_height;        // 身高
    public int child_weight;        // 体重
    public int child_sex;           // 性别 0 未选择 1 男 2 女

    public String child_city_code;
    public String child_county_code;
    public String child_province_code;
    public String child_city_name;
    public String child_county_name;
    public String child_province_name;
    public String child_blood_type;
}
