/*
 * Gathers a course's text, sale and video counts, share fields and three lists: ExpertHallVideo
 * entries, ExpertDocumentRes documents and AdRes items.
 */
package com.brameno.mdyjh.model.expert;

import com.brameno.mdyjh.model.AdRes;

import java.util.List;

public class ExpertHallCourseInfo {
    public String title;
    public String introduce;
    public int sale_count;
    /**
     * Stored on its own and not computed from the size of video_list.
     */
    public int video_count;
    public String share_title;
    public String share_desc;
    public String share_image;
    public String share_url;
    public List<ExpertHallVideo> video_list;
    public List<ExpertDocumentRes> data_list;
    public List<AdRes> adv_list;
}
