package com.brameno.mdyjh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates written as text.
 */
public class DateUtils {

    /**
     * The date or time written in the format, e.g. ("08:30", "HH:mm"); now when it does not parse.
     */
    public static Calendar transferString2Calendar(String date, String format) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(format, Locale.getDefault()).parse(date));
        } catch (ParseException | NullPointerException e) {
            LogUtils.e(e.getMessage());
        }
        return calendar;
    }
}
