/*
 * Summary row for one task: its title and the counts of submitted and unsubmitted answers.
 */
package com.brameno.mdyjh.model.topic;

public class HomeworkList {
    public String sys_task_id;
    public String title;
    public int submit_count;
    public int not_submit_count;
}
