package com.brameno.mdyjh.model;

import android.text.TextUtils;

import com.brameno.mdyjh.utils.SystemUtils;

/**
 * 用户信息
 */

public class BasicUserInfo {
    /**
     * Role codes; ROLE_TEACH and ROLE_ADMIN match the 3 and 8 listed for account_role.
     */
    public static final int ROLE_TEACH = 3;                    // 教师
    public static final int ROLE_MARKET = 4;                    // 市场人员
    public static final int ROLE_MARKET_LEADER = 6;            // 市场领导角色
    public static final int ROLE_TEACH_LEADER = 7;
    public static final int ROLE_ADMIN = 8;                    // web超级用户

    //临时账号
    public int is_auth;
    //账号权限：3老师；8临时超级管理员
    public int account_role;
    //机构老师职位类型
    public int kindergarten_type;
    //当前点赞数
    public int push_count;
    //是否有标签分享活动
    public int activity_type;
    //是否有积分推送
    public int is_add_score;
    //是否购买了名师优课
    public int is_beautiful_teacher;
    //机构名字
    public String kindergarten_name;
    public String user_id;
    //讯飞appid(更新)
    public String android_iflytek_appid;
    //讯飞appid(备份)
    public String lesson_groupid;
    //讯飞appid(备份)
    public String lesson_topicid;
    //当前积分
    public int score;
    //是否收到新的礼物 1、收到新礼物 2、收到的礼物全部展示 3、未收到过礼物
    public int is_receive_gift = 3;
    //当前签领会议主题
    public String resources_id;
    //当前签领会议名称
    public String resources_title;
    //是否显示签领会议悬浮按钮
    public int is_have_card;
    //是否显示讲话盒子
    public int is_have_talking_box;
    //是否有签到活动
    public int has_dashbord;
    public String dashbord_url;
    //是否获得月评星提示
    public int is_have_ticket;
    //优课券链接
    public String ticket_url;
    //是否获得待验证名师优课券提示
    public int is_verify_ticket;
    //首页框架图片
    public String frame_img_url;
    public String cardInfo_url;
    public String click_url;
    public String talking_box_url;
    public String shop_mall_url;
    public String score_url;
    //当前活动比赛ID
    public String match_id;
    //是否显示签领会议悬浮按钮
    public int is_have_cardForMarket;
    public String cardForMarket_url;
    //是否参加了同城伙伴故事征集
    public int is_partner;
    //榜单审核状态(0不在榜上；1反馈未通过；2已通过审核;3待审核；4已撤销）
    public int is_partner_auth;
    //榜单外链
    public String partner_tab_url;
    //底部按钮
    public int is_have_partner;
    public String partner_tab_name;
    //顶部横幅
    public String city_partner_tab_url;
    public String city_partner_tab_name;
    public int is_have_city_partner;
    //头像+姓名+园所提示
    //是否显示头像框:0不显示，1显示
    public int is_have_new_frame;
    //头像框类型:0圆角，1圆形
    public int frame_type;
    //头像框活动ID
    public String frame_id;
    //课程ID
    public String frame_course_id;
    //曝光课程ID
    public String frame_expert_course_id;
    //获奖姓名是否有对应标签:1有，2无
    public int is_have_label;
    //今日观点
    public int is_match;
    //是否有课程活动
    public int active_csauth;


    public String getDeviceId() {
        return lesson_groupid + "@@@" + SystemUtils.getDeviceId();
    }

    /**
     * The classroom control link needs the MQTT group (client id prefix) and the lesson topic.
     */
    public boolean hasMqtt() {
        return !TextUtils.isEmpty(lesson_groupid) && !TextUtils.isEmpty(lesson_topicid);
    }
}
