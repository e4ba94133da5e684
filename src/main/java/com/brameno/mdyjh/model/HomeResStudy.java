/*
 * Pairs two HomeRes lists, one for public items and one for expert items.
 */
package com.brameno.mdyjh.model;

import java.util.List;

public class HomeResStudy {
    public List<HomeRes> public_list;
    public List<HomeRes> expert_list;
}
