/*
 * Contract for drawing one Day cell on a Canvas, with a way to clear held content between draws
 * and a way to duplicate the renderer.
 */
package com.brameno.mdyjh.ui.view.calendar.interf;

import android.graphics.Canvas;

import com.brameno.mdyjh.ui.view.calendar.view.Day;

public interface IDayRenderer {
    void drawDay(Canvas canvas, Day day);

    /**
     * 刷新其中的数据，否则日历中的数据会包含上次的
     */
    void refreshContent();

    /**
     * 返回一个新的实例
     */
    IDayRenderer copy();
}
