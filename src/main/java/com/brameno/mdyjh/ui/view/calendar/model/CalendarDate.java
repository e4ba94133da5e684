/*
 * Immutable year-month-day value with the month counted 1 to 12. It is built from today's clock or
 * from given numbers, compared field by field, and stepped to the first day of another month.
 */
package com.brameno.mdyjh.ui.view.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the calendar; month runs 1 to 12.
 */
public class CalendarDate implements Serializable {

    private final int year;
    private final int month;
    private final int day;

    /**
     * Today.
     */
    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to keep the 1 to 12 rule.
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The first day of the month offset months away (negative goes back).
     */
    public CalendarDate modifyMonth(int offset) {
        // Counts months from year 0 so that any offset, forward or back, is a single addition. For
        // example, 2023-01 with offset -1 gives 2023*12+0-1 = 24275, which floorDiv and floorMod
        // turn back into year 2022, month 12. floorDiv and floorMod stay correct when the total is
        // negative, where / and % would round toward zero.
        int months = year * 12 + (month - 1) + offset;
        return new CalendarDate(Math.floorDiv(months, 12), Math.floorMod(months, 12) + 1, 1);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
