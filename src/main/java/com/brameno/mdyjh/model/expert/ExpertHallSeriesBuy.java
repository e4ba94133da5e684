/*
 * Holds a title, an integer buy flag and a price string.
 */
package com.brameno.mdyjh.model.expert;

public class ExpertHallSeriesBuy {
    public String title;
    public int is_buy;
    public String price;
}
