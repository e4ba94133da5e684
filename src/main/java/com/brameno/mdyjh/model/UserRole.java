package com.brameno.mdyjh.model;

/**
 * 角色信息
 */
public class UserRole {

    public String child_id;                             // 孩子ID
    public String child_name;                           // 孩子名字
    public String child_birth;                          // 孩子生日
    /**
     * Starts with a default portrait URL, so it is non-null until overwritten.
     */
    public String child_portrait_img_url = "https://cdn.example/child_portrait_default.png";// 孩子头像
    public String user_id;                              // 用户ID
    public String child_kindergaten_name;               // 孩子幼儿园名字
    public String now_date;                             // 现在日期
    // 老师设置 1 为使用APP后弹出教案课程界面 2 为使用APP后弹出星球界面
    public String set_id;
    public int child_sex;                               // 孩子性别
    // 1 孩子完成培养手册  2孩子完成任务打卡/ 0 为选择
    public int user_choose_type;
}
