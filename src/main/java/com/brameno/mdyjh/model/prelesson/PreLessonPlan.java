/*
 * A plan summary holding a title, cover, teaching goal, page number and template id.
 */
package com.brameno.mdyjh.model.prelesson;

public class PreLessonPlan {
    public String id;
    public String activity_title; // 教学活动名称
    public String cover_img_url;
    public String activity_target; // 教学目标
    public int page_num; // 页码
    public int model_course_id; // 模板id
}
