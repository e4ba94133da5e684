package com.brameno.mdyjh.ui.view.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.view.calendar.component.CalendarAttr;
import com.brameno.mdyjh.ui.view.calendar.component.CalendarViewAdapter;
import com.brameno.mdyjh.ui.view.calendar.interf.OnSelectDateListener;
import com.brameno.mdyjh.ui.view.calendar.model.CalendarDate;
import com.brameno.mdyjh.ui.view.calendar.view.Calendar;
import com.brameno.mdyjh.ui.view.calendar.view.MonthPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The training filter's calendar: a tap on a day of the shown month picks that date; a tap on a
 * day of the next month asks to move one month on.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private final List<Object> picked = new ArrayList<>();
    private FrameLayout container;
    private CalendarViewAdapter adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        adapter = new CalendarViewAdapter(activity, new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                picked.add(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                picked.add(offset);
            }
        }, CalendarAttr.CalendayType.MONTH, new CustomDayView(activity, R.layout.custom_day));
    }

    /** Lays the page out 700 x 600, so each cell is 100 x 100, and taps cell (row, col). */
    private Calendar tap(int position, int row, int col) {
        Calendar page = (Calendar) adapter.instantiateItem(container, position);
        page.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 700, 600);
        long t = SystemClock.uptimeMillis();
        float x = col * 100 + 50, y = row * 100 + 50;
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return page;
    }

    @Test
    public void aTapOnADayOfTheMonthPicksThatDate() {
        // Two months ahead, so the test does not depend on today's date.
        CalendarDate month = new CalendarDate().modifyMonth(2);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(month.getYear(), month.getMonth() - 1, 1);
        int cell = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY + 14;

        Calendar page = tap(MonthPager.CURRENT_DAY_INDEX + 2, cell / 7, cell % 7);

        CalendarDate fifteenth = new CalendarDate(month.getYear(), month.getMonth(), 15);
        assertEquals(List.of(fifteenth), picked);
        assertEquals(month, page.getSeedDate());
        assertEquals(fifteenth, page.getSelectedDate());
    }

    @Test
    public void aTapOnADayOfTheNextMonthMovesOn() {
        // The last cell (row 5, column 6) always belongs to the month after.
        tap(MonthPager.CURRENT_DAY_INDEX, 5, 6);
        assertEquals(List.of(1), picked);
    }
}
