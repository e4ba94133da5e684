/*
 * Holds a child in a class with an evaluation count and a monthly status code.
 */
package com.brameno.mdyjh.model.grow;

public class GrowClassChild {
    public String id;
    public String name;
    public String portrait_url;
    public int evaluate_count;
    public int month_status;        // 月评价状态
}
