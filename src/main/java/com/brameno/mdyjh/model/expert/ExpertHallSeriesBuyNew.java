/*
 * Holds purchase data for a series: text, an integer price for the whole and one for single items,
 * a buy flag, a cover URL and the ExpertBuyCourse list.
 */
package com.brameno.mdyjh.model.expert;

import java.util.List;

public class ExpertHallSeriesBuyNew {
    public String title;
    public String description;
    public int real_price;
    public int single_real_price;
    public int is_buy;
    public String cover_image_url;
    public List<ExpertBuyCourse> course_list;
}
