/*
 * Search result holding the matching kindergartens and a separate history list.
 */
package com.brameno.mdyjh.model;

import java.util.List;

/**
 * 添加园所：搜索结果
 */
public class GardenList {
    public List<Garden> kindergarten_list;
    public List<GardenHistory> kindergarten_histoty_list;
}
