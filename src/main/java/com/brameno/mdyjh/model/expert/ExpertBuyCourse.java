/*
 * Mutable holder for one purchasable course entry, with an integer price, an integer buy flag and
 * a boolean check flag.
 */
package com.brameno.mdyjh.model.expert;

public class ExpertBuyCourse {
    public String id;
    public String title;
    public String cover_img_url;
    public int price;
    public int is_buy;
    public boolean is_check ;
}
