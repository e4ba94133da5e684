/*
 * Holds one featured block: id, title, description and its MonthFeaturedList items.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class MonthFeatured {

    public String id;
    public String title;
    public String see_desc;
    public List<MonthFeaturedList> content_list;
}
