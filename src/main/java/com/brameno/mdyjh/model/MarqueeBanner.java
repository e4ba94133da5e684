/*
 * Holds one talk topic shown in HomeInfo.talk_list: id, cover, view count, the poster's nickname
 * and portrait, and a title.
 */
package com.brameno.mdyjh.model;

public class MarqueeBanner {
    /**
     * 话题id
     */
    public String talk_id;
    /**
     * 封面
     */
    public String cover_img_url;
    /**
     * 浏览量
     */
    public int browse_count;
    /**
     * 发布粉笔头昵称
     */
    public String nickname;
    /**
     * 发布粉笔头用户头像
     */
    public String portrait_url;

    public String title;
}
