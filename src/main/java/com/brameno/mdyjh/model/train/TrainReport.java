/*
 * Holds one training report as parsed fields: counts, contact details, flag and reason pairs, and
 * five lists of course, meeting, image, usage and support entries. The entry classes carry their
 * own completeness checks, while isEmpty here only asks whether the report has an id.
 */
package com.brameno.mdyjh.model.train;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainReport {
    public String training_id;
    public String report_id;
    public String training_date;
    public String contacts_mobile;
    public String contacts_name;
    public String mobile;
    public String agent_mobile;
    public String agent_realname;
    public String kindergarten_name;
    public String kindergarten_mobile;
    public String training_content;
    public int teacher_number;              //教师参训人数
    public int class_number;                //班级数量
    public int child_number;                //儿童人数
    public int kindergarten_type;
    public int cooperation_type;            //合作类别
    public int training_main_type;          //主要培训方式
    /**
     * The five lists start empty rather than null when the object is constructed, so a new report
     * can be filled by adding entries.
     */
    public List<TrainReportCourse> training_course = new ArrayList<>();
    public List<TrainReportMeetingCourse> training_course_focus = new ArrayList<>();
    public List<TrainImage> activity_info = new ArrayList<>();
    public List<TrainReportUseCourse> use_course = new ArrayList<>();
    public List<TrainReportBeforeCourse> support_training_course = new ArrayList<>();
    public String train_remark = "";    //培训总结
    public String kindergarten_desc = "";
    public int training_proxy_type = 1;
    public int bind_machine;
    /**
     * Each int flag from here on is paired with a reason string; the flags start at 1 or 2 and the
     * reasons start null.
     */
    public int is_training_no_intention_kindergarten = 2;
    public String training_no_intention_kindergarten_reason;
    public int is_towards_use_competing_product_kindergarten_training = 2;
    public String towards_use_competing_product_kindergarten_training_reason;
    public int meeting_scene_is_show_not_mdedu_product = 2;
    public String show_not_mdedu_product_reason;
    public int is_greet_packoff = 1;
    public String greet_packoff_reason;
    public int is_bear_traffic_cost = 1;
    public String bear_traffic_cost_reason;
    public int accommodations_is_standard = 1;
    public String accommodations_not_standard_reason;

    /**
     * True when report_id is null or "", which includes a freshly constructed report, since
     * report_id has no default.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(report_id);
    }
}
