/*
 * Holds checkout data: a title, an integer amount, card and coupon fields with integer presence
 * flags, and the ExpertBuyCourse list being paid for.
 */
package com.brameno.mdyjh.model.expert;

import java.util.List;

public class ExpertPayment {
    public String title;
    public int pay_money;
    public int is_have_card;
    public String card_name;
    public String card_id;
    public int coupon_count;
    public int is_have_coupon;
    public List<ExpertBuyCourse> course_list;
}
