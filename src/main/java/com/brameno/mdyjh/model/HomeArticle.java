/*
 * Holds one article summary for a multi-type list. getItemType returns cover_type, so the adapter
 * picks the row layout from the cover style.
 */
package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeArticle implements MultiItemEntity {

    /**
     * 资讯ID
     */
    public String news_id;
    /**
     * 资讯标题
     */
    public String title;
    /**
     * 简介
     */
    public String news_desc;
    /**
     * 封面图
     */
    public String cover_img_url;
    /**
     * 是否发布：1-已发布 2-未发布
     */
    public int news_type;
    /**
     * 浏览人次
     */
    public int browse_count;
    /**
     * 创建时间
     */
    public long created_at;
    /**
     * 封面类型 0一张 1三张 2没有
     */
    public int cover_type;

    public String cover_img_url1;
    public String cover_img_url2;

    @Override
    public int getItemType() {
        // The value passes through unchanged. For example, cover_type 1 gives item type 1, so each
        // cover_type value must match a layout the adapter knows.
        return cover_type;
    }
}
