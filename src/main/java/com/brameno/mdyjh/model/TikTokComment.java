/*
 * A video comment with author details, a deletion flag, the fields pid, comment_nickname and
 * p_content, and two long timestamps.
 */
package com.brameno.mdyjh.model;

/**
 * 评论
 */
public class TikTokComment {

    public String comment_id;
    public String user_id;
    public String nickname;
    public String portrait_url;
    public int is_delete;
    public int pid;
    public String comment_nickname;
    public String p_content;
    public String content;
    public long comment_created_at;
    public long created_at;
}
