package com.brameno.mdyjh.ui.view.calendar.view;

import com.brameno.mdyjh.ui.view.calendar.component.State;
import com.brameno.mdyjh.ui.view.calendar.model.CalendarDate;

/**
 * One cell of a month page: its date, its state and where it sits in the grid.
 */
public class Day {

    private State state;
    private CalendarDate date;
    private final int posRow;
    private final int posCol;
    /** Size of the cell in pixels, set by the page when it is laid out. */
    private int width;
    private int height;

    public Day(State state, CalendarDate date, int posRow, int posCol) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public void setDate(CalendarDate date) {
        this.date = date;
    }

    public int getPosRow() {
        return posRow;
    }

    public int getPosCol() {
        return posCol;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
