package com.brameno.mdyjh.base;

import android.app.Activity;
import android.view.MotionEvent;

import com.brameno.mdyjh.ui.view.slideback.SlideBackManager;
import com.brameno.mdyjh.utils.DensityUtils;

/**
 * BaseActivity that closes on a swipe to the right starting at the left edge of the screen.
 * Subclasses turn it off by overriding supportSlideBack or canBeSlideBack.
 */
public abstract class BaseSlideActivity extends BaseActivity implements SlideBackManager {

    private float mSlideStartX = -1;
    private float mSlideStartY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (supportSlideBack() && canBeSlideBack()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // only a touch that starts at the left edge can become a swipe back
                    mSlideStartX = ev.getX() < DensityUtils.dip2px(24) ? ev.getX() : -1;
                    mSlideStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mSlideStartX >= 0) {
                        float dx = ev.getX() - mSlideStartX;
                        float dy = Math.abs(ev.getY() - mSlideStartY);
                        mSlideStartX = -1;
                        if (dx > DensityUtils.getScreenWidth(this) / 3f && dx > dy) {
                            getSlideActivity().finish();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mSlideStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean canBeSlideBack() {
        return true;
    }

    @Override
    public Activity getSlideActivity() {
        return this;
    }
}
