/*
 * Course or lesson-plan detail: course, grade and semester labels, plus its TeachMaterialRes list.
 * resources_count is received separately from resources_list and is not derived from it here.
 */
package com.brameno.mdyjh.model;

import java.util.List;

/**
 * 教案课程详情
 */
public class TeachMaterialDetail {

    public int user_choose_type;// 0全部（未选择） 1 开启AI伴学 2关闭AI伴学
    public int is_make_download;
    public String id;
    public String type_id;
    public String course_id;
    public String course_name;
    public String grade_name;
    public String semester;
    public String name;
    public String cover_image_url;
    public int resources_count;
    public int type;// 1:辅助材料 2:课程 3:教案（产品）
    public List<TeachMaterialRes> resources_list;
}
