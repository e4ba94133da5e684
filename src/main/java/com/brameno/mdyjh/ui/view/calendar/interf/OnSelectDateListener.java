/*
 * Reports date taps: a CalendarDate for a day in the shown month, or an int offset for another
 * month's day.
 */
package com.brameno.mdyjh.ui.view.calendar.interf;

import com.brameno.mdyjh.ui.view.calendar.model.CalendarDate;

/**
 * 选择日期监听接口
 */

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);//选择的是当前月的日期

    void onSelectOtherMonth(int offset);//点击其他月份的日子
}
