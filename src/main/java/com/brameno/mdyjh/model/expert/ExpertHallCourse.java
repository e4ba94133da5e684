/*
 * Holds a course with its ExpertHallVideoInfo list, an integer buy flag, and an open flag that
 * starts false.
 */
package com.brameno.mdyjh.model.expert;

import java.util.List;

public class ExpertHallCourse {
    public String id;
    public String title;
    public boolean is_open = false;         // 是否展开
    public int is_buy;
    public List<ExpertHallVideoInfo> video_list;
}
