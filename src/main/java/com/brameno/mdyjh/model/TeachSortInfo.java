/*
 * Category page data: a banner plus a section list that starts empty, not null.
 */
package com.brameno.mdyjh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 教育知识 数据
 */
public class TeachSortInfo {

    public TeachSortBanner banner_map;
    public List<TeachSort> sort_info = new ArrayList<>();
}
