/*
 * Carries one seq_no string and nothing else.
 */
package com.brameno.mdyjh.model;

/**
 * 校本课程上下课
 */

public class CommentStamp {
    public String seq_no;
}
