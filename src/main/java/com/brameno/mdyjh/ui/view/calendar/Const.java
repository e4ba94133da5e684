/*
 * Holds the calendar grid size, six rows by seven columns, and the starting page index for the
 * calendar's ViewPager.
 */
package com.brameno.mdyjh.ui.view.calendar;

public class Const {
    /**
     * 日历表格行数
     */
    public static final int TOTAL_ROW = 6;
    /**
     * 日历表格列数
     */
    public static final int TOTAL_COL = 7;

    /**
     * Viewpager界面索引
     */
    public static final int CURRENT_PAGER_INDEX = 1000;//ViewPager默认索引
}
