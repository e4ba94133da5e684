// Stand-in for Android-PickerView 4.x: the settings a builder collects for its picker dialog.
package com.bigkoo.pickerview.view;

import java.util.Calendar;

public class PickerStyle {
    public int contentTextSize = 18;
    public boolean[] cyclic = {false, false, false};
    public int dividerColor = 0xFFD5D5D5;
    public int titleBgColor = 0xFFF5F5F5;
    public int outSideColor = 0x60000000;
    public boolean outSideCancelable = true;
    /** Time picker columns: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
