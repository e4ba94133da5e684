// Stand-in for Android-PickerView 4.x: TimePickerView, date and time columns within the builder's range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Shows each turned-on field as a NumberPicker column, where Android-PickerView uses its own
 * WheelView columns. After every scroll it rebuilds the columns' ranges from the builder's start
 * and end dates.
 */
public class TimePickerView extends PickerDialog {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    /** The date the columns show; columns that are turned off keep its value. */
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, PickerStyle style) {
        super(context, style);
        this.listener = listener;
        start = style.startDate != null ? (Calendar) style.startDate.clone() : range(1900, 0, 1, 0, 0, 0);
        end = style.endDate != null ? (Calendar) style.endDate.clone() : range(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            if (style.type[i]) {
                pickers[i] = addColumn(style.labels[i]);
                pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> onColumnChanged());
            }
        }
        setDate(style.date != null ? style.date : Calendar.getInstance());
    }

    private static Calendar range(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date.getTimeInMillis());
        clampToRange();
        refreshColumns();
    }

    /** false: the back key does not close the picker. */
    public TimePickerView setKeyBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    private void onColumnChanged() {
        int year = valueOf(0);
        int month = valueOf(1);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(Calendar.YEAR, year);
        current.set(Calendar.MONTH, month);
        int day = Math.min(valueOf(2), current.getActualMaximum(Calendar.DAY_OF_MONTH));
        current.set(Calendar.DAY_OF_MONTH, day);
        current.set(Calendar.HOUR_OF_DAY, valueOf(3));
        current.set(Calendar.MINUTE, valueOf(4));
        current.set(Calendar.SECOND, valueOf(5));
        clampToRange();
        refreshColumns();
    }

    /** The column's value as a Calendar field value, or the current one when the column is off. */
    private int valueOf(int column) {
        NumberPicker picker = pickers[column];
        if (picker == null) {
            return current.get(FIELDS[column]);
        }
        return lowest(column) + picker.getValue();
    }

    private void clampToRange() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Whether all fields above this column equal those of the bound. */
    private boolean atBound(Calendar bound, int column) {
        for (int i = 0; i < column; i++) {
            if (current.get(FIELDS[i]) != bound.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    private int lowest(int column) {
        int min = current.getActualMinimum(FIELDS[column]);
        if (column == 0) {
            return start.get(Calendar.YEAR);
        }
        return atBound(start, column) ? Math.max(min, start.get(FIELDS[column])) : min;
    }

    private int highest(int column) {
        int max = current.getActualMaximum(FIELDS[column]);
        if (column == 0) {
            return end.get(Calendar.YEAR);
        }
        return atBound(end, column) ? Math.min(max, end.get(FIELDS[column])) : max;
    }

    private void refreshColumns() {
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int low = lowest(i);
            int high = Math.max(low, highest(i));
            String[] texts = new String[high - low + 1];
            for (int v = low; v <= high; v++) {
                int shown = FIELDS[i] == Calendar.MONTH ? v + 1 : v;
                texts[v - low] = i == 0 ? String.valueOf(shown) : String.format("%02d", shown);
            }
            setValues(picker, texts, false);
            int value = Math.max(low, Math.min(high, current.get(FIELDS[i])));
            picker.setValue(value - low);
        }
    }

    @Override
    void returnData(View clicked) {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), clicked);
        }
    }
}
