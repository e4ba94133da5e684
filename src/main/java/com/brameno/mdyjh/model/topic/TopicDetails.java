/*
 * Plain holder for one topic's detail page: its text, author, counts, resources, an advertisement,
 * and left and right words with their counts for a two-sided vote.
 */
package com.brameno.mdyjh.model.topic;

import com.brameno.mdyjh.model.AdRes;

import java.util.List;

public class TopicDetails {
    public String title;
    public String talk_desc;
    public String cover_img_url;
    public String nickname;
    public int browse_count;
    public int is_concern;
    public int talk_follow_count;
    public List<TopicImage> resources_list;
    public AdRes adv_map;
    public int is_pk;
    public String left_word;
    public int left_num;
    public String right_word;
    public int right_num;
    public int is_user_pk;
    public int choose_pk;
}
