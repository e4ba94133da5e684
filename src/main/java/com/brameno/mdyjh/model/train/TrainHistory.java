/*
 * One past training record: its id, date, the two manager names and the list of courses given.
 */
package com.brameno.mdyjh.model.train;

import java.util.List;

public class TrainHistory {
    public int training_type_big_type; // 培训类型 1：在线 2：线下  3：一终端
    public String training_id;
    public String tr_manager_name;
    public String market_manager_name;
    public String training_date;
    public List<TrainHistoryCourse> course_list; // 本次培训历史课程列表
}
