package com.brameno.mdyjh.model;

/**
 * Parent home item; feed_type picks the target screen, and id is passed along on click.
 */
public class ParentHomeRes {

    /**
     * 关联Id，点击时候携带此参数，公开课回放关联id，公开课课件关联id 或者专家介绍id或者专家课件id
     */
    public String id;
    /**
     * 关联标题
     */
    public String title;
    /**
     * 关联封面图地址
     */
    public String cover_img_url;
    /**
     * 关联信息 （来源）
     */
    public String source_info;
    /**
     * 关联类型
     * 4 公开课回放 跳转听课页面
     * 6 公开课上课时间 跳转听课页面
     * 8 公开课点击跳转介绍页
     * 9 海报课件跳转海报大图
     * 11 公开课回放（周末回放）跳转听课页面
     */
    public int feed_type;
    /**
     * 直播时间
     */
    public long live_date;
    public String author;
}
