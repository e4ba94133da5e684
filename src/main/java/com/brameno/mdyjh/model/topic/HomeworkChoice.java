/*
 * One option of a choice question; is_check equal to 1 marks it as selected.
 */
package com.brameno.mdyjh.model.topic;

public class HomeworkChoice {
    public String id;
    public String option_content;
    public int is_check; // 是否选中  1 是
}
