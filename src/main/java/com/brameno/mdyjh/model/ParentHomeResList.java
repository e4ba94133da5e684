/*
 * Groups the ParentHomeRes entries of one day, given as separate year, month and day ints.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class ParentHomeResList {
    public int month;
    public int year;
    public int day;
    public List<ParentHomeRes> live_list;
}
