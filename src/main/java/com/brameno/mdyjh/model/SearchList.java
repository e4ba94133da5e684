/*
 * Hot and history keyword lists, each starting as an empty ArrayList rather than null.
 */
package com.brameno.mdyjh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchList {

    public List<SearchTag> hot_list = new ArrayList<>();
    public List<SearchTag> history_list = new ArrayList<>();
}
