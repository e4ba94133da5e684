package com.brameno.mdyjh.ui.view.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.ui.view.calendar.Const;

/**
 * Pager of month pages. Item CURRENT_DAY_INDEX is this month; each item before or after it is one
 * month earlier or later.
 */
public class MonthPager extends ViewPager {

    public static final int CURRENT_DAY_INDEX = Const.CURRENT_PAGER_INDEX;

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /** Height of the pages in pixels; 0 until setViewheight. */
    private int mViewHeight;

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param height height of a month page, in dp
     */
    public void setViewheight(int height) {
        mViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        requestLayout();
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /**
     * Moves offset months away (-1 the month before, 1 the month after).
     */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mViewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
