/*
 * Builds three Calendar pages that share one OnAdapterSelectListener. When a page changes its
 * selection, cancelSelectState clears every page and updateSelectState copies the selected date
 * into mSelectedDate. instantiateItem picks page position % 3, hands it mSelectedDate and shows
 * the month offset from today. destroyItem removes nothing, so the three views stay in the
 * container and are found again by later positions.
 */
package com.brameno.mdyjh.ui.view.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.brameno.mdyjh.ui.view.calendar.interf.IDayRenderer;
import com.brameno.mdyjh.ui.view.calendar.interf.OnAdapterSelectListener;
import com.brameno.mdyjh.ui.view.calendar.interf.OnSelectDateListener;
import com.brameno.mdyjh.ui.view.calendar.model.CalendarDate;
import com.brameno.mdyjh.ui.view.calendar.view.Calendar;
import com.brameno.mdyjh.ui.view.calendar.view.MonthPager;

import java.util.ArrayList;

/**
 * Feeds a MonthPager (one month a page, CalendayType.MONTH) with three reused month pages: item
 * position shows the month (position - CURRENT_DAY_INDEX) months from now on page position % 3.
 * The selected day is kept here and shown on whichever page holds it.
 */
public class CalendarViewAdapter extends PagerAdapter {

    private static final int PAGE_COUNT = 3;

    private final ArrayList<Calendar> mCalendars = new ArrayList<>();
    private final CalendarDate mToday = new CalendarDate();
    private CalendarDate mSelectedDate;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendayType calendarType, IDayRenderer dayView) {
        OnAdapterSelectListener adapterSelectListener = new OnAdapterSelectListener() {
            @Override
            public void cancelSelectState() {
                for (Calendar calendar : mCalendars) {
                    calendar.setSelectedDate(null);
                }
            }

            @Override
            public void updateSelectState() {
                // If several pages hold a date, the last one in the list wins; if none does,
                // mSelectedDate keeps its earlier value.
                for (Calendar calendar : mCalendars) {
                    if (calendar.getSelectedDate() != null) {
                        mSelectedDate = calendar.getSelectedDate();
                    }
                }
            }
        };
        for (int i = 0; i < PAGE_COUNT; i++) {
            // Each page gets its own copy of the renderer; the passed dayView itself draws no
            // page.
            Calendar calendar = new Calendar(context, onSelectDateListener, dayView.copy());
            calendar.setOnAdapterSelectListener(adapterSelectListener);
            mCalendars.add(calendar);
        }
    }

    public ArrayList<Calendar> getPagers() {
        return mCalendars;
    }

    @Override
    public int getCount() {
        // Positions run up to Integer.MAX_VALUE, and all of them map onto the three views through
        // position % 3.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Calendar calendar = mCalendars.get(position % PAGE_COUNT);
        calendar.setSelectedDate(mSelectedDate);
        // For example, position CURRENT_DAY_INDEX + 1 asks for a month offset of 1 from today, on
        // page (CURRENT_DAY_INDEX + 1) % 3.
        calendar.showDate(mToday.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        // A reused page already has the container as its parent, and adding it again would throw
        // IllegalStateException.
        if (calendar.getParent() == null) {
            container.addView(calendar);
        }
        return calendar;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The three pages stay in the pager and are shown again for other months.
    }
}
