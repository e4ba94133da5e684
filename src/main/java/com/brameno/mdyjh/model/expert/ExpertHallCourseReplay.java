/*
 * Holds the text and creation time of one reply.
 */
package com.brameno.mdyjh.model.expert;

public class ExpertHallCourseReplay {
    // 评价描述
    public String content;
    // 评价时间
    public String created_at;
}
