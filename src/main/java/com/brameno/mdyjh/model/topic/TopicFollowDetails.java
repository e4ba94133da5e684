/*
 * Plain holder for a single follow's detail: its text, author, like and comment counts, deletion
 * flag and attached resources.
 */
package com.brameno.mdyjh.model.topic;

import java.util.List;

public class TopicFollowDetails {
    public String id;
    public String content;
    public long created_at;
    public String nickname;
    public String portrait_url;
    public int is_delete;
    public int is_like;
    public int follow_like_count;
    public int follow_comment_count;
    public int is_beautiful_teacher;
    public List<TopicImage> resources_list;
}
