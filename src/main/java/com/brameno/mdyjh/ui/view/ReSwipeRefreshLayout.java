/*
 * Lets a horizontal drag inside a SwipeRefreshLayout go to the child instead of starting a
 * refresh. Each gesture is judged on its own. ACTION_DOWN records the start point and clears the
 * flag. A MOVE sets the flag once horizontal travel passes the touch slop and exceeds vertical
 * travel. UP or CANCEL clears the flag again. Anything not declined here goes to the parent's
 * usual interception.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/*
    此类的作用是在横向滑动时不拦截touch事件，从而重新处理touch事件的分发
 */

public class ReSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX;
    private float startY;
    private final int mTouchSlop;

    /**
     * Once set, every later MOVE of the same gesture returns false without measuring again.
     */
    private boolean mIsVpDragger;

    public ReSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {//解决和滑动冲突
                    return false;
                }

                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // With a slop of 8, a move of 20 px right and 5 px down gives 20 > 8 and 20 > 5,
                // so the layout stops intercepting. A move of 20 right and 25 down stays with the
                // refresh layout.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
