/*
 * Holds one creation entry as public fields: kindergarten and contact details, province and city
 * codes with names, theme text, publish status, creation timestamp, ranking, and image and vote
 * lists.
 */
package com.brameno.mdyjh.model;

import java.util.ArrayList;
import java.util.List;

public class HCCreationRes {
    /**
     * id
     */
    public String match_id;
    /**
     * 幼儿园名称后台数据库(content_info)表
     */
    public String kindergarten_name;
    public String contacts_name;
    public String contacts_mobile;
    /**
     * 省份代码
     */
    public String province_code;
    /**
     * 省份名称
     */
    public String province_name;
    /**
     * 城市代码
     */
    public String city_code;
    /**
     * 城市名称
     */
    public String city_name;
    /**
     * 主题阐述后台数据库(content_info)表
     */
    public String theme_explain;
    /**
     * 发布状态 1 -草稿 2 -提交成功
     */
    public int type;
    /**
     * 创建时间 时间戳
     */
    public long created_at;
    /**
     * 总排名
     */
    public int ranking;
    /**
     * Both lists start empty rather than null, so callers can iterate them unless something
     * replaces them with null.
     */
    public List<Image> img_list = new ArrayList<>();
    public List<VoteImage> vote_list = new ArrayList<>();

}
