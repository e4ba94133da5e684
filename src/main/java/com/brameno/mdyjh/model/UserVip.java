/*
 * VIP card status with a card number, kindergarten and an is_choose_card flag.
 */
package com.brameno.mdyjh.model;

/**
 * 是否成为VIP
 */
public class UserVip {

    public int is_choose_card;
    public String id;
    public String card_no;
    public String kindergarten_name;
}
