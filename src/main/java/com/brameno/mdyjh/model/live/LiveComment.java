/*
 * Holds one comment and, for replies, the fields of the comment replied to: pid links to the
 * parent, p_content keeps its original text, and is_delete marks whether that original was
 * deleted.
 */
package com.brameno.mdyjh.model.live;

public class LiveComment {
    public String id;
    public String content;              // 评论内容
    public int is_like;                 // 是否点赞
    public int like_count;              // 点赞数
    public String nickname;             // 评论人昵称
    public String portrait_url;         // 评论人头像
    public long created_at;

    public String comment_nickname;     // 回复人昵称
    public long comment_created_at;
    public String p_content;            // 原始评论内容
    public int pid;                     // 父ID
    public int is_delete;               // 原评论是否删除 0=否;1=是
    public String user_id;
}
