/*
 * Groups MDNews items under one category, with its title, type_id and a creation time kept as a
 * string.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class MDNewsList {
    /**
     * 快讯联播
     */
    public List<MDNews> press_list;
    /**
     * 国内财经
     */
    public String title;
    /**
     * 分类id
     */
    public int type_id;
    /**
     * 创建时间
     */
    public String created_at;
}
