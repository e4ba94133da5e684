/*
 * Gathers an advert, a courseware list, expert and public series lists, and a training list in one
 * object.
 */
package com.brameno.mdyjh.model.service;

import com.brameno.mdyjh.model.HomeAd;
import com.brameno.mdyjh.model.TeachMaterial;
import com.brameno.mdyjh.model.expert.ExpertHallSeries;

import java.util.List;

public class ServiceInfo {
    public HomeAd   adv_map;
    public List<TeachMaterial> courseware_list;
    public List<ExpertHallSeries> expert_list;
    public List<ServiceTrain> myTraining_list;
    public List<ExpertHallSeries> public_list;
}
