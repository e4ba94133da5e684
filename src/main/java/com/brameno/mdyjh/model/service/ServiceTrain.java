/*
 * Describes one training with task title, course, cover, begin date, order status, task type and
 * new flag.
 */
package com.brameno.mdyjh.model.service;

public class ServiceTrain {
    public String training_id;
    public String title;
    public String task_title;
    public String course_name;
    public String bg_cover_url;
    public String training_begin_date;
    public int training_order_status;
    public int task_type;
    public int is_new;
    public int training_live; // 是否直播
}
