/*
 * Models one day on the family home page growth timeline; date_id alone decides both emptiness and
 * equality, and the other fields are display data.
 */
package com.brameno.mdyjh.model.timeline;

import android.text.TextUtils;

import java.util.List;

/* 家庭主页的成长空间展示时间轴的数据模型 */
public class HomeTimeLine {
    public String date_id;
    public String child_age_str; // 2歲0月16天
    public String shot_date; // 2019-02-02
    public List<HomeTimeLineDetail> space_list; // 当天的成长空间数据

    // 判断数据是否为空
    public boolean isEmpty() {
        return TextUtils.isEmpty(date_id);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HomeTimeLine) {
            HomeTimeLine tempTimeLine = (HomeTimeLine) obj;
            // Two days match when their date_id strings are equal, with both null counting as
            // equal.
            return TextUtils.equals(date_id, tempTimeLine.date_id);
        }
        return super.equals(obj);
    }
}
