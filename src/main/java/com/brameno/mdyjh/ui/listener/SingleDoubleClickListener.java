/*
 * Turns presses on a view into single- or double-click callbacks. Each ACTION_DOWN raises a shared
 * counter and schedules a check after the timeout. The first check to run reports one or two
 * presses, removes every pending check on this handler and resets the counter.
 */
package com.brameno.mdyjh.ui.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述: 区分单击与双击事件
 */
public class SingleDoubleClickListener implements View.OnTouchListener {
    /**
     * Delay in milliseconds before the press count is read; static, so every instance shares it.
     */
    private static int timeout = 300;
    private int clickCount = 0;
    private Handler handler;
    private onClickCallBack onClickCallBack;

    public SingleDoubleClickListener(onClickCallBack myClickCallBack) {
        onClickCallBack = myClickCallBack;
        handler = new Handler();
    }

    public boolean onTouch(final View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Three or more presses within the window trigger neither callback.
                    if (clickCount == 1) {
                        onClickCallBack.oneClick(v);
                    } else if (clickCount == 2) {
                        onClickCallBack.doubleClick(v);
                    }
                    handler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }, timeout);
        }
        // Returning true consumes every touch event, so the view's own touch handling does not get
        // it.
        return true;
    }

    public interface onClickCallBack {
        void oneClick(View v);           //单击事件
        void doubleClick(View v);        //双击事件
    }
}
