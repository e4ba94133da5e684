package com.brameno.mdyjh.model.train;

// 幼儿园排期表可预约日期
public class TrainGardenCourse {
    public String course_name; // 课程名称
    public String course_id;
    public String course_number;
    public String kindergarten_name; // 幼儿园名称
    public String kindergarten_id; // 幼儿园id
    /**
     * A plain int; only the value 1 has a stated meaning here.
     */
    public int semester; // 培训所处第几学期 1:上
    public String school_year; // 所处学年季 eg：2019春

    public String realname;
    public String distributor_name;

}
