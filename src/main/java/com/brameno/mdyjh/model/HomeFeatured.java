/*
 * Groups the sections of a featured page: notice and playback lives, banners, tips, expert and
 * study blocks, products, special menus, and two HomeRes lists.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class HomeFeatured {
    public FeaturedLive notice_live;
    public FeaturedLive playback_live;
    public List<HomeBanner> polling_list;
    public FeaturedTips feed_map;
    public FeaturedExpert expert_map;
    public List<HomeRes> environ_list;
    public FeaturedStudy training_map;
    public List<HomeRes> edu_list;
    public List<FeaturedProduct> product_list;
    public List<FeaturedMenu> special_list;
}
