/*
 * Groups LiveCalendarData items under a date string and an integer weekday.
 */
package com.brameno.mdyjh.model.live;

import java.util.List;

public class LiveCalendarDataList {
    public String calendar_live_date;
    public int weekday;
    public List<LiveCalendarData> live_list;
}
