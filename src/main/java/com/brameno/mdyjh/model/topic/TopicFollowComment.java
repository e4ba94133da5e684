package com.brameno.mdyjh.model.topic;

/**
 * A comment on a follow; pid 0 is a comment on the follow itself, otherwise a reply to the comment
 * of comment_nickname.
 */
public class TopicFollowComment {
    public String comment_id;
    public String content;
    public long created_at;
    public String nickname;
    public String portrait_url;
    public int is_delete;
    public int is_like;
    public int like_count;
    public int is_beautiful_teacher;
    public String comment_nickname;
    public long comment_created_at;
    public String p_content;
    public int pid;
}
