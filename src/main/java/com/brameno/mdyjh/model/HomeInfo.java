/*
 * Groups every section of the home page response. These are banners, the talk marquee, press,
 * products, two ad slots and a live ad. Several HomeRes lists hold liked, expert, courseware,
 * creation match and training items.
 */
package com.brameno.mdyjh.model;

import com.brameno.mdyjh.model.live.LiveAd;

import java.util.List;

public class HomeInfo {
    public List<HomeBanner> polling_list;
    public List<MarqueeBanner> talk_list;
    public ChoiceInfo press_map;
    public List<HomeRes> like_list;
    public HomeAd adv_map1;
    public List<HomeProduct> product_list;
    public HomeAd adv_map2;
    public List<HomeRes> expert_list;
    public List<HomeRes> courseware_list;
    public LiveAd feed_map;
    public List<HomeHC> creation_list;
    public List<HomeRes> creation_match_list;
    public List<HomeRes> training_list;
}
