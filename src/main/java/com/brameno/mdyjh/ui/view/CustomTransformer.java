/*
 * Shrinks each ViewPager page vertically by 10% for each pager width its centre lies from the
 * pager's visible centre.
 */
package com.brameno.mdyjh.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomTransformer implements ViewPager.PageTransformer {
    private float MIN_ALPHA = 0.5f;
    private ViewPager viewPager;

    @Override
    public void transformPage(View page, float position) {
        // The parent pager is looked up from the first page and reused on later calls.
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }
        // A page centred one pager width away gets 1 - 0.1 = 0.9, and the centred page keeps 1.0.
        float scaleY = 1.0f - Math.abs(((page.getLeft() + page.getMeasuredWidth() / 2) - viewPager.getScrollX() - viewPager.getMeasuredWidth() / 2) * (0.1f) / viewPager.getMeasuredWidth());
        if (scaleY > 0) {
            page.setScaleY(scaleY);
        }


    }
}
