/*
 * Holds a calendar entry's id, with year and month kept as strings.
 */
package com.brameno.mdyjh.model.live;

public class LiveCalendar {
    public String id;
    public String live_year;
    public String live_month;
}
