package com.brameno.mdyjh.model.timeline;

import java.util.List;

/* 个人空间拿到的时间轴的数据模型 */
public class TimeLineDesc {
    public String space_id; // 空间id
    /**
     * This is an int, unlike the String date_id in HomeTimeLine, so it is 0 when never set.
     */
    public int date_id; // 与查询值一致
    public String shot_date; // 拍照年月日 日期格式为yyyy-MM-dd
    public String cover_img_url; // 封面
    public String description; // 内容描述
    public int resouce_count; //资源数量
    public String child_age_str; // 当时宝宝年龄
    public int child_relation; // 1 父亲 2母亲 0其它
    public String label_name; // 标签
    public int is_have_delete; // 是否该月有删除的空间，0 无 1有
    public List<TimeLineRes> content_list;
}
