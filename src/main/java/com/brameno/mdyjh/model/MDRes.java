/*
 * Groups the sections of one feed: a banner list, a book column image, and MDData lists for
 * activities, teachers, communication and videos. Dynamics entries carry the press data.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class MDRes {
    /**
     * 轮播图列表
     */
    public List<BannerData> broadcast_list;
    /**
     * 推荐书单_图片地址
     */
    public String books_column;
    /**
     * 精彩活动列表
     */
    public List<MDData> activity_list;
    /**
     * 名师上课列表
     */
    public List<MDData> teacher_list;
    /**
     * 快讯/智慧数据
     */
    public List<Dynamics> press_list;
    /**
     * 家园共育列表
     */
    public List<MDData> communication_list;
    /**
     * 推荐视频列表
     */
    public List<MDData> video_list;
}
