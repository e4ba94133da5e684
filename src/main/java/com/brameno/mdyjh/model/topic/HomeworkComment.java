/*
 * One comment on a homework task, with author name, avatar, text, creation time and delete flag.
 */
package com.brameno.mdyjh.model.topic;

public class HomeworkComment {
    public String id;
    public String nickname;
    public String content; // 评论内容
    public long created_at; // 创建时间
    public String portrait_url; // 评论用户头像
    public String comment_user_id;
    public int is_delete;
}
