/*
 * A day renderer that inflates the given layout into itself. For each day it sets the TextView's
 * number, selected state and color, then measures, lays out and draws itself onto the calendar's
 * canvas at that day's cell. The view is never attached to a window, so drawDay does its own
 * measure and layout on every call. copy builds a fresh instance from the same layout.
 */
package com.brameno.mdyjh.ui.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.view.calendar.component.State;
import com.brameno.mdyjh.ui.view.calendar.interf.IDayRenderer;
import com.brameno.mdyjh.ui.view.calendar.view.Day;

/**
 * Draws one day cell from a layout holding a TextView "date": days of other months are grey,
 * the selected day is highlighted.
 */
public class CustomDayView extends RelativeLayout implements IDayRenderer {

    private final int mLayoutResource;
    private final TextView mDateView;

    public CustomDayView(Context context, int layoutResource) {
        super(context);
        mLayoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
        mDateView = findViewById(R.id.date);
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        int cellWidth = day.getWidth();
        int cellHeight = day.getHeight();
        mDateView.setText(String.valueOf(day.getDate().getDay()));
        boolean selected = day.getState() == State.SELECT;
        boolean otherMonth = day.getState() == State.PAST_MONTH || day.getState() == State.NEXT_MONTH;
        mDateView.setSelected(selected);
        mDateView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.calendar_day_selected_widgets
                : otherMonth ? R.color.calendar_day_other_widgets : R.color.calendar_day_widgets));
        // Exact specs force the view to the cell size, since no parent measures it.
        measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        layout(0, 0, cellWidth, cellHeight);
        // Saving and restoring the canvas means the next day's translation starts from the origin
        // again.
        int saveCount = canvas.save();
        // For example, column 2 with a 100 px cell width draws at x = 200.
        canvas.translate(day.getPosCol() * cellWidth, day.getPosRow() * cellHeight);
        draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void refreshContent() {
        requestLayout();
    }

    @Override
    public IDayRenderer copy() {
        // Reuses the layout resource kept in mLayoutResource, so each copy looks the same but has
        // its own views.
        return new CustomDayView(getContext(), mLayoutResource);
    }
}
