/*
 * Plain data holder for one audio item's details, with no logic or checks; prev_id and next_id
 * hold the ids of other items, and adv_list holds AdRes entries and stays null when never set.
 */
package com.brameno.mdyjh.model.doremi;

import com.brameno.mdyjh.model.AdRes;

import java.util.List;

public class DoReMiAudioData {
    public String title;
    public String audio_url;
    public String cover_img_url;
    public int audio_duration;
    public int last_duration;
    public String share_title;
    public String share_introduce;
    public String share_url;
    public String prev_id;
    public String next_id;
    public String share_img_url;
    public String special_id;
    public String specia_title;
    public String specia_cover_img_url;
    public int audio_count;
    public List<AdRes> adv_list;
    public int age_type;
}
