/*
 * Gathers a set of related data in one object: user details, menu entries, an advert, feed,
 * material, training, live and courseware lists, a notice and a class.
 */
package com.brameno.mdyjh.model.service;

import com.brameno.mdyjh.model.AdRes;
import com.brameno.mdyjh.model.CourseOnline;
import com.brameno.mdyjh.model.CourseService;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.grow.GrowClass;

import java.util.List;

public class ServiceData {
    public String                               teachid;
    public ServiceUserData                      user_map;
    public List<ServiceMenu>                    menu_list;

    public AdRes                                adv_map;    // 首页广告图
    public List<HomeRes>                        feed_list;
    public List<CourseOnline>                   material_list;
    public List<ServiceMyTrainData>             training_list;
    public List<ServiceLive>                    live_list;
    /**
     * A notice whose content, button text or training id is empty reports isEmpty as true.
     */
    public ServiceNoticeData                    notice_map;
    public GrowClass                            class_map;
    public List<CourseService>                  kindergarten_courseware_list;

}
