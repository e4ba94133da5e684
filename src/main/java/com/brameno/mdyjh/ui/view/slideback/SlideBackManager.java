/*
 * Marks activities that support and currently allow a right-swipe back gesture.
 */
package com.brameno.mdyjh.ui.view.slideback;

import android.app.Activity;

public interface SlideBackManager {

    //界面是否支持右滑动返回
    boolean supportSlideBack();

    //界面是否可以右滑返回
    boolean canBeSlideBack();

    //返回可滑动返回的Activity
    Activity getSlideActivity();
}
