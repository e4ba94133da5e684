/*
 * Holds one meeting page: id, title, link, an AdRes carousel and a list of MeetingList news
 * entries.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class MeetingData {

    /**
     * 会议id
     */
    public String id;
    /**
     * 会议标题
     */
    public String title;
    /**
     * 会议跳转
     */
    public String click_url;
    /**
     * 轮播图
     */
    public AdRes adv_map;
    /**
     * 资讯列表
     */
    public List<MeetingList> news_list;
}
