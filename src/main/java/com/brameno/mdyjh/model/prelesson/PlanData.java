/*
 * A teaching plan made of a generated image, the activity details and an ordered list of steps;
 * the step list starts empty rather than null.
 */
package com.brameno.mdyjh.model.prelesson;

import java.util.ArrayList;
import java.util.List;

public class PlanData {
    public String model_course_url; // 系统生成图片url
    public String user_plan_id;
    public String plan_id;
    public String model_course_id; // 这个见名知义图片的id
    public String activity_title;  // 教学活动名称
    public String activity_target; // 教学活动目标
    public String activity_prepare;// 教学准备
    public String activity_key_point;// 教学重点
    public List<PlanStep> step_array = new ArrayList<>(); // 教学步骤
}
