package com.brameno.mdyjh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the screens show them. Times from the server come in milliseconds
 * (milliTime...) or in seconds (secondTime...); durations in seconds, except media positions in
 * milliseconds (duration2Time).
 */
public class TimeUtils {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String milliTimeToShortString(long milliTime, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliTime));
    }

    public static String secondTimeToString(long secondTime, String format) {
        return milliTimeToShortString(secondTime * 1000, format);
    }

    public static String getCurrentTime(String format) {
        return getDate(new Date(), format);
    }

    public static String getDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * A date written "yyyy-MM-dd"; null when it does not parse.
     */
    public static Calendar getDate(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The date written in the format, as a timestamp in seconds; "" when it does not parse.
     */
    public static String getTimestamp(String date, String format) {
        try {
            Date d = new SimpleDateFormat(format, Locale.getDefault()).parse(date);
            return String.valueOf(d.getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * A media position in milliseconds as "mm:ss".
     */
    public static String duration2Time(int milliseconds) {
        int seconds = milliseconds / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A duration in seconds as "mm:ss", or "HH:mm:ss" from one hour.
     */
    public static String getDuringString(int seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A duration in seconds as whole minutes, e.g. "45分钟".
     */
    public static String getDuringMinString(int seconds) {
        return (seconds / 60) + "分钟";
    }

    /**
     * A coming time (ms) as the day it falls on: "今天 19:30", "明天 19:30", else "5月12日 19:30"
     * (with the year when it is another year).
     */
    public static String getDateFromNow(long milliTime) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(milliTime);
        String time = milliTimeToShortString(milliTime, "HH:mm");
        if (now.get(Calendar.YEAR) != date.get(Calendar.YEAR)) {
            return milliTimeToShortString(milliTime, "yyyy年M月d日 HH:mm");
        }
        int days = date.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return "今天 " + time;
        } else if (days == 1) {
            return "明天 " + time;
        }
        return milliTimeToShortString(milliTime, "M月d日 HH:mm");
    }

    /**
     * The age at today of someone born on birthday ("yyyy-MM-dd"), e.g. "3岁2个月"; "" when the
     * date does not parse.
     */
    public static String getAge(String birthday) {
        Date birth;
        try {
            birth = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months < 0) {
            months = 0;
        }
        if (months % 12 == 0) {
            return (months / 12) + "岁";
        }
        return (months / 12) + "岁" + (months % 12) + "个月";
    }

    /**
     * The weekday's name; 0 and 7 are Sunday, 1 Monday.
     */
    public static String getWeek(int weekday) {
        return WEEK[((weekday % 7) + 7) % 7];
    }
}
