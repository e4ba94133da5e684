package com.brameno.mdyjh.ui.view.calendar.component;

/**
 * Settings of a calendar view.
 */
public class CalendarAttr {

    /**
     * What one page of the calendar shows.
     */
    public enum CalendayType {
        MONTH
    }
}
