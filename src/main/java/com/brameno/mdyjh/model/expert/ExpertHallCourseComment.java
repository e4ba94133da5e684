/*
 * Holds one comment with its author fields, text, creation time as text, and its list of
 * ExpertHallCourseReplay replies.
 */
package com.brameno.mdyjh.model.expert;

import java.util.List;

public class ExpertHallCourseComment {
    public String comment_id;
    public String portrait_url;
    public String nickname;
    public String content;
    public String created_at;
    public List<ExpertHallCourseReplay> reply_list;
}
