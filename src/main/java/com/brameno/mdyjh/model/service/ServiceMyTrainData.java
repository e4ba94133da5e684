/*
 * Describes one training with task, course, cover, begin and end dates as strings, order status,
 * topic flag and live type.
 */
package com.brameno.mdyjh.model.service;

public class ServiceMyTrainData {
    public String training_id;
    public String title;
    public String task_content;
    public int task_type;
    public String course_name;
    public String bg_cover_url;
    public String training_begin_date;
    public String training_end_date;
    public int training_order_status;
    public int is_topic;
    public int live_type;
}
