/*
 * Scales ViewPager pages so the centred page is slightly enlarged and its neighbours come out a
 * little smaller.
 */
package com.brameno.mdyjh.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LoopTransformer implements ViewPager.PageTransformer {
    //缩小比例
    private static final float MIN_SCALE = 0.99f;

    @Override
    public void transformPage(View view, float position) {
        // Pages more than one width away get the same scale as the direct neighbours.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        float zoomScale = 1f;
        if (position < 0f) {//向左滑动
            // For example, position -0.5 gives 0.99 + 0.5 * 0.1 = 1.04; position 0 gives 1.09, and
            // ±1 gives 0.99.
            zoomScale = MIN_SCALE + (1 + position) * 0.1f;
        } else {//向右滑动
            zoomScale = MIN_SCALE + (1 - position) * 0.1f;
        }
        view.setScaleX(zoomScale);
        view.setScaleY(zoomScale);
    }
}
