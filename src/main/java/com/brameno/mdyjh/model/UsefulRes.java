package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 实用资源: a section of lessons; type 2 shows them as a grid, any other as a list. is_more is 1
 * when the section has a "more" link.
 */
public class UsefulRes implements MultiItemEntity {

    public String id;
    public String title;
    public int type;
    public int is_more;
    public List<PreLesson> sub_list;

    @Override
    public int getItemType() {
        return type;
    }
}
