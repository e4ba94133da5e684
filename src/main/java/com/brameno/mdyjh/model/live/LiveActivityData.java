/*
 * Groups LiveActivityVideo entries under a calendar date string.
 */
package com.brameno.mdyjh.model.live;

import java.util.List;

public class LiveActivityData {
    public String calendar_live_date;
    public List<LiveActivityVideo> live_list;
}
