/*
 * Holds an order's title, description, a price kept as a string, and an is_buy flag.
 */
package com.brameno.mdyjh.model;

public class OrderInfo {
    public String title;
    public String description;
    public String price;
    public int is_buy;
}
