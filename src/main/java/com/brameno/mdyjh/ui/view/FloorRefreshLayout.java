/*
 * Turns downward drags on the last child into a vertical translation of that child and, on
 * release, picks one of three outcomes by how far it was pulled. onInterceptTouchEvent claims a
 * drag only while the content cannot scroll up. onTouchEvent then moves the content through
 * setOffset, which keeps mOffsetY and the child's translation in step. release and setRefreshing
 * pass every movement to animateTo, which runs one ValueAnimator at a time and calls its end
 * action only when that animation was not cancelled. While mRefreshing is set no drag starts, so
 * the content stays held until setRefreshing(false) is called.
 */
package com.brameno.mdyjh.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two-stage pull-down ("second floor"): the first child is the floor shown behind, the last child
 * the content. Pulling the content down past the refresh distance and releasing reports
 * onRefresh(); with the second stage on (setDoubleLoosenEnable), pulling past the second distance
 * reports onPullToNextPage(floor). onNormal() is reported whenever the content is back in place.
 */
public class FloorRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onPullToNextPage(View view);

        void onNormal();
    }

    /**
     * Half the finger's movement: a 100 px move shifts the content by 50 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int SCROLL_DURATION = 300;

    private final int mTouchSlop;
    private final int mRefreshDistance;
    private final int mNextPageDistance;
    private OnRefreshListener mListener;
    private boolean mDoubleLoosenEnable = true;
    /**
     * Set by release on reaching the refresh stage or by setRefreshing; interception checks it to
     * keep new drags out.
     */
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownX, mDownY, mLastY;
    /**
     * Current downward translation of the content in pixels; a drag never takes it below 0.
     */
    private int mOffsetY;
    private ValueAnimator mAnimator;

    public FloorRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        // Three times the refresh distance: at density 2, 70 dp is 140 px, so the second stage
        // starts at 420 px.
        mNextPageDistance = mRefreshDistance * 3;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Turns the second stage on or off; with it off a long pull only refreshes.
     */
    public void setDoubleLoosenEnable(boolean enable) {
        mDoubleLoosenEnable = enable;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            // Holding at the refresh distance does not call onRefresh; only a released pull does.
            animateTo(mRefreshDistance, null);
        } else {
            animateTo(0, mNormal);
        }
    }

    /**
     * Shared end action for every return to offset 0, so onNormal comes only after an uncancelled
     * slide back.
     */
    private final Runnable mNormal = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onNormal();
            }
        }
    };

    private View getContent() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getFloor() {
        // With a single child that child is the content and there is no floor, so onPullToNextPage
        // can receive null.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!isEnabled() || content == null || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Taken only when the finger moved down more than the slop, more down than
                // sideways, and the content is at its top; resetting mLastY here keeps the content
                // from jumping by the slop distance.
                if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && !content.canScrollVertically(-1)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: offset 100 and a 30 px finger move give 115; the clamp at 0 keeps an
                // upward drag from lifting the content above its place.
                setOffset(Math.max(0, mOffsetY + (int) ((ev.getY() - mLastY) * DRAG_RATE)));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                release();
                return true;
        }
        return true;
    }

    private void release() {
        // The second stage is tested first because any offset past it is also past the refresh
        // distance; at density 2, 450 px opens the floor, 200 px refreshes, 100 px springs back.
        if (mDoubleLoosenEnable && mOffsetY >= mNextPageDistance) {
            // Slides the content down the full height, reports the floor, then returns the content
            // to 0 and reports onNormal.
            animateTo(getHeight(), new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPullToNextPage(getFloor());
                    }
                    animateTo(0, mNormal);
                }
            });
        } else if (mOffsetY >= mRefreshDistance) {
            // Set before onRefresh so that no new drag can start during the listener's call or
            // afterwards.
            mRefreshing = true;
            animateTo(mRefreshDistance, null);
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            animateTo(0, mNormal);
        }
    }

    private void setOffset(int offsetY) {
        mOffsetY = offsetY;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offsetY);
        }
    }

    private void animateTo(int offsetY, final Runnable onEnd) {
        if (mAnimator != null) {
            // A cancelled animation drops its end action, and the new one starts from wherever the
            // offset now is.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffsetY, offsetY);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        if (onEnd != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a
                // cancelled run from calling its end action.
                private boolean mCanceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mCanceled) {
                        onEnd.run();
                    }
                }
            });
        }
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling here keeps end actions from reaching the listener after the view has left
            // the window.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
