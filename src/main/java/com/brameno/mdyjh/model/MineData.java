/*
 * Holds a personal page's ad carousel and two MineMenu lists.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class MineData {
    /**
     * 轮播图
     */
    public AdRes adv_map;

    public List<MineMenu> commonly_list;

    public List<MineMenu> system_list;

    public boolean isEmpty() {
        // Empty when commonly_list is null or has no items; system_list and adv_map are ignored.
        return commonly_list == null || commonly_list.size() == 0;
    }
}
