/*
 * Lays out one month as a fixed grid of Day cells and fills it from a seed date. It draws each
 * cell through the renderer and turns taps into a selection or a month-change callback. showDate
 * must run first: until then mSeedDate is null, onDraw draws nothing and every cell has a null
 * date. The selection lives in mSelectedDate and becomes a cell's SELECT state only when the grid
 * is rebuilt, which setSelectedDate does by calling showDate again.
 */
package com.brameno.mdyjh.ui.view.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brameno.mdyjh.ui.view.calendar.Const;
import com.brameno.mdyjh.ui.view.calendar.component.State;
import com.brameno.mdyjh.ui.view.calendar.interf.IDayRenderer;
import com.brameno.mdyjh.ui.view.calendar.interf.OnAdapterSelectListener;
import com.brameno.mdyjh.ui.view.calendar.interf.OnSelectDateListener;
import com.brameno.mdyjh.ui.view.calendar.model.CalendarDate;

/**
 * One month page: a 6 x 7 grid starting on Sunday, with the ends of the months before and after
 * in the free cells. A tap on a day of the month selects it and reports it; a tap on a day of the
 * month before or after reports that month's offset (-1 or 1).
 */
public class Calendar extends View {

    /**
     * Cells are created once in the constructor and reused; showDate only changes their dates and
     * states.
     */
    private final Day[][] mDays = new Day[Const.TOTAL_ROW][Const.TOTAL_COL];
    private final IDayRenderer mRenderer;
    private final OnSelectDateListener mOnSelectDateListener;
    private OnAdapterSelectListener mOnAdapterSelectListener;
    private CalendarDate mSeedDate;
    private CalendarDate mSelectedDate;
    private final int mTouchSlop;
    private float mDownX, mDownY;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener, IDayRenderer renderer) {
        super(context);
        mOnSelectDateListener = onSelectDateListener;
        mRenderer = renderer;
        // The distance a finger may move between down and up and still count as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int row = 0; row < Const.TOTAL_ROW; row++) {
            for (int col = 0; col < Const.TOTAL_COL; col++) {
                mDays[row][col] = new Day(State.CURRENT_MONTH, null, row, col);
            }
        }
    }

    public void setOnAdapterSelectListener(OnAdapterSelectListener listener) {
        mOnAdapterSelectListener = listener;
    }

    /**
     * Shows the month of seedDate.
     */
    public void showDate(CalendarDate seedDate) {
        mSeedDate = seedDate;
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() drops the current time of day, so only the date set next is held.
        c.clear();
        c.set(seedDate.getYear(), seedDate.getMonth() - 1, 1);
        // Cells before the 1st belong to the month before.
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        // If the 1st is a Wednesday, DAY_OF_WEEK minus SUNDAY is 3, so the walk starts on the
        // Sunday three days earlier. It then fills the cells with consecutive days, and
        // Calendar.add rolls them across month and year ends.
        for (int row = 0; row < Const.TOTAL_ROW; row++) {
            for (int col = 0; col < Const.TOTAL_COL; col++) {
                CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR),
                        c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
                mDays[row][col].setDate(date);
                mDays[row][col].setState(stateOf(date));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
        invalidate();
    }

    private State stateOf(CalendarDate date) {
        // Compares by a month count (year*12+month) so that December of one year comes before
        // January of the next. Only a day in the seed month can be SELECT.
        int months = date.getYear() * 12 + date.getMonth();
        int seedMonths = mSeedDate.getYear() * 12 + mSeedDate.getMonth();
        if (months < seedMonths) {
            return State.PAST_MONTH;
        } else if (months > seedMonths) {
            return State.NEXT_MONTH;
        }
        // With no selection, equals(null) fails its instanceof test, so every seed-month day is
        // CURRENT_MONTH.
        return date.equals(mSelectedDate) ? State.SELECT : State.CURRENT_MONTH;
    }

    public CalendarDate getSeedDate() {
        return mSeedDate;
    }

    public CalendarDate getSelectedDate() {
        return mSelectedDate;
    }

    /**
     * Marks date as the selected day if this page shows it; null clears the selection.
     */
    public void setSelectedDate(CalendarDate date) {
        mSelectedDate = date;
        // Before the first showDate there is no grid to rebuild; the selection is stored and
        // applied when showDate runs.
        if (mSeedDate != null) {
            showDate(mSeedDate);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Day[] row : mDays) {
            for (Day day : row) {
                // Integer division drops the remainder: a 701 px wide view with seven columns
                // still gives 100 px cells.
                day.setSize(w / Const.TOTAL_COL, h / Const.TOTAL_ROW);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSeedDate == null) {
            return;
        }
        for (Day[] row : mDays) {
            for (Day day : row) {
                mRenderer.drawDay(canvas, day);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Returning true on down is what lets the matching up event reach this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press that moved less than the touch slop on both axes is a tap; drags
                // such as pager swipes fall through without a click.
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    // Maps the position to a cell by proportion: x = 350 in a 700 px wide view
                    // with seven columns gives 350*7/700 = column 3.
                    int col = (int) (event.getX() * Const.TOTAL_COL / getWidth());
                    int row = (int) (event.getY() * Const.TOTAL_ROW / getHeight());
                    // Drops an up event that ends outside the view, where the index would be
                    // negative or past the last cell.
                    if (col >= 0 && col < Const.TOTAL_COL && row >= 0 && row < Const.TOTAL_ROW) {
                        onClickDay(mDays[row][col]);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onClickDay(Day day) {
        switch (day.getState()) {
            case PAST_MONTH:
                mOnSelectDateListener.onSelectOtherMonth(-1);
                break;
            case NEXT_MONTH:
                mOnSelectDateListener.onSelectOtherMonth(1);
                break;
            default:
                // The adapter listener is told before and after the selection changes. It is used
                // without a null check, so setOnAdapterSelectListener must be called before a
                // current-month day is tapped.
                mOnAdapterSelectListener.cancelSelectState();
                setSelectedDate(day.getDate());
                mOnAdapterSelectListener.updateSelectState();
                mOnSelectDateListener.onSelectDate(day.getDate());
                break;
        }
    }
}
