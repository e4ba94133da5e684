/*
 * Holds one evaluation entry with year, month, a long date, text and a GrowImage list; getItemType
 * returns eval_type, so a multi-type list adapter picks the row view from the evaluation type.
 */
package com.brameno.mdyjh.model.grow;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GrowEvaluateList implements MultiItemEntity {
    public String eval_id;
    public String eval_name;
    public int eval_year;
    public int eval_type;
    public int eval_month;
    /**
     * Stored on its own and not computed from the size of image_list.
     */
    public int image_count;
    public String eval_content;
    public long eval_date;
    public List<GrowImage> image_list;

    @Override
    public int getItemType() {
        return eval_type;
    }
}
