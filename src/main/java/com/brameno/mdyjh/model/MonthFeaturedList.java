/*
 * Holds one item of a MonthFeatured block. getItemType returns type unchanged, so the adapter
 * chooses the item's layout from that field.
 */
package com.brameno.mdyjh.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MonthFeaturedList implements MultiItemEntity {
    public String id;
    public int type;
    public String title;
    public String label_name;
    public String button_name;
    public String cover_img_url;
    public String see_content_desc;
    public String click_url;

    @Override
    public int getItemType() {
        return type;
    }
}
