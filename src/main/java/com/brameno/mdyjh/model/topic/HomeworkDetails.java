/*
 * Pairs a nickname with the homework question text.
 */
package com.brameno.mdyjh.model.topic;

public class HomeworkDetails {
    public String nickname;
    public String content; // 作业问题
}
