/*
 * Holds a hall's title, status and buy codes, price text, cover and stream URLs, share fields,
 * live date, notice video and a list of ExpertHallVideo entries.
 */
package com.brameno.mdyjh.model.expert;

import java.util.List;

public class ExpertHall {
    public String title;
    public int live_type;           // 直播状态
    public int is_buy;
    /**
     * Price is text here, while ExpertBuyCourse keeps an int price.
     */
    public String price;
    public String cover_img_url;
    public String rtmp_pull_url;
    public String share_title;
    public String share_desc;
    public String share_image;
    public String share_url;
    public String live_date;
    public String notice_video;
    public List<ExpertHallVideo> video_list;
}
