package com.brameno.mdyjh.model;

/**
 * 搜索 热词 历史
 */
public class SearchTag {

    /**
     * One keyword, used in both hot_list and history_list of SearchList.
     */
    public String key_word;
}
