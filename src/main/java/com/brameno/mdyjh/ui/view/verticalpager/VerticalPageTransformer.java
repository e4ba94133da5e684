/*
 * Sets scale, vertical offset and opacity for each ViewPager page as it scrolls. Pages more than
 * one page from the centre are hidden, and pages within one page get values derived from their
 * offset.
 */
package com.brameno.mdyjh.ui.view.verticalpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 1f;
    private static final float MIN_ALPHA = 1f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            // Because MIN_SCALE is 1, max keeps the factor at 1 for every position in range. For
            // example, position 0.5 gives max(1, 0.5) = 1, so both margins below are 0 and the
            // translation is 0.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationY(vertMargin - horzMargin / 2);
            } else {
                view.setTranslationY(-vertMargin + horzMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Alpha runs from MIN_ALPHA at the smallest scale up to full at scale 1. The guard
            // avoids dividing by 1 - MIN_SCALE, which is 0 with these constants, so alpha is
            // simply MIN_ALPHA.
            view.setAlpha(MIN_SCALE < 1 ? MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) *
                            (1 - MIN_ALPHA) : MIN_ALPHA);
        } else {
            view.setAlpha(0);
        }
    }
}
