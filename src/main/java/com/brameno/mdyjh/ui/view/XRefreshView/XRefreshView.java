/*
 * A FrameLayout that moves its header and its first content child together by one vertical offset,
 * mOffsetY, which setOffset applies as translationY. The offset comes either from a drag or from a
 * ValueAnimator. During a drag, onInterceptTouchEvent claims the gesture once startDragIfPulled
 * sees a vertical move past the touch slop in a direction that can be pulled. onTouchEvent then
 * feeds each finger move to moveBy, and release ends the drag by refreshing, loading more or
 * animating back to zero. mState tracks the header's phase and mLoading tracks load-more, and each
 * start path checks the other first. A refresh ends only through stopRefresh, which pins the
 * header for mPinnedTime before mHideHeader animates it away.
 */
package com.brameno.mdyjh.ui.view.XRefreshView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.ui.view.XRefreshView.callback.IHeaderCallBack;

/**
 * Pull-to-refresh and load-more container around one content view (usually a RecyclerView).
 * Pulling the content down past the header's height and releasing reports onRefresh(true);
 * startRefresh() reports onRefresh(false). With load-more on, reaching the end of the RecyclerView
 * (or pulling the content up past the header's height) reports onLoadMore(false), once, until
 * stopLoadMore(); setLoadComplete(true) ends load-more until it is set back to false.
 */
public class XRefreshView extends FrameLayout {

    /** Pulled distance per finger distance. */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in milliseconds of every offset animation started by animateTo.
     */
    private static final int SCROLL_DURATION = 300;

    /**
     * In this class onRefresh gets true for a released pull and false for startRefresh, and
     * onLoadMore is only ever called with false.
     */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /**
     * Empty listener; callers override what they need.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private View mHeaderView;
    /**
     * The same object as mHeaderView, cast, so a header that does not implement IHeaderCallBack
     * makes setCustomHeaderView throw ClassCastException.
     */
    private IHeaderCallBack mHeaderCallBack;
    private View mContentView;
    /**
     * Only one RecyclerView is watched at a time; watch moves the scroll listener to the newest
     * one.
     */
    private RecyclerView mRecyclerView;
    /**
     * May be null; the footer progress calls then do nothing.
     */
    private XAdapterViewFooter mFooter;
    private XRefreshViewListener mListener;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mAutoLoadMore = true;
    private boolean mMoveForHorizontal = false;
    private boolean mRecyclerViewPullUp = false;
    /** How long the finished header stays shown, in milliseconds. */
    private int mPinnedTime = 1000;

    /**
     * moveBy switches between READY and NORMAL while pulled down, refresh sets REFRESHING,
     * stopRefresh sets COMPLETE, and mHideHeader returns it to NORMAL.
     */
    private XRefreshViewState mState = XRefreshViewState.STATE_NORMAL;
    private boolean mLoading = false;
    private boolean mLoadComplete = false;

    private final int mTouchSlop;
    /**
     * mDownX and mDownY anchor the slop test, while mLastY is the base for the incremental move
     * deltas.
     */
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;
    /** Positive while pulled down, negative while pulled up. */
    private int mOffsetY = 0;
    /**
     * At most one animation runs, because animateTo cancels the previous one first.
     */
    private ValueAnimator mAnimator;

    /**
     * dy > 0 means a scroll toward the end, and canScrollVertically(1) being false means the end
     * is reached; startLoadMore applies the remaining guards, so repeated end scrolls report only
     * once.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            // The state returns to NORMAL only when this animation runs to its end; a drag or
            // another animateTo that cancels it skips the reset.
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    mState = XRefreshViewState.STATE_NORMAL;
                    mHeaderCallBack.onStateNormal();
                }
            });
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Installs a default header during construction, so mHeaderCallBack is non-null before any
        // setter uses it.
        setCustomHeaderView(new XRefreshAnimationHeader(context));
    }

    /**
     * The first view added besides the header is the content.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The header is excluded here and only the first other child is taken; a RecyclerView
        // content gets the load-more scroll listener without any further call.
        if (child != mHeaderView && mContentView == null) {
            mContentView = child;
            if (child instanceof RecyclerView) {
                watch((RecyclerView) child);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the offset because the header's translation depends on its height, which is
        // known only after layout. For example, with a header height of 120 and an offset of 0,
        // the header sits at -120, just above the top.
        setOffset(mOffsetY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending hide and any running animation so neither touches the view after it is
        // detached.
        removeCallbacks(mHideHeader);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // region setup

    public void setCustomHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        mHeaderCallBack = (IHeaderCallBack) header;
        // Index 0 makes the header draw first, so the content draws over it.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (mPullRefreshEnable) {
            mHeaderCallBack.show();
        } else {
            mHeaderCallBack.hide();
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (enable) {
            mHeaderCallBack.show();
        } else {
            mHeaderCallBack.hide();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            hideFooterProgress();
        }
    }

    /**
     * Load-more for a RecyclerView whose adapter shows the given footer; the footer's progress is
     * shown while loading.
     */
    public void setPullLoadEnable(RecyclerView recyclerView, XAdapterViewFooter footer, boolean enable) {
        // The footer is set before setPullLoadEnable so that passing false hides this footer's
        // progress.
        mFooter = footer;
        watch(recyclerView);
        setPullLoadEnable(enable);
    }

    /**
     * When false, reaching the end does not load by itself: the content has to be pulled up.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    /**
     * When true, a mostly horizontal move is left to the content (for sideways-scrolling children).
     */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
        mMoveForHorizontal = isForHorizontalMove;
    }

    /**
     * Lets the content be pulled up at its end even while load-more is off (nothing is loaded).
     */
    public void enableRecyclerViewPullUp(boolean enable) {
        mRecyclerViewPullUp = enable;
    }

    private void watch(RecyclerView recyclerView) {
        // Detaching from the previous view keeps a single registration, even when the same
        // RecyclerView is passed again.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mScrollListener);
    }

    // endregion

    // region control

    public void startRefresh() {
        if (!mPullRefreshEnable || mState == XRefreshViewState.STATE_REFRESHING || mLoading) {
            return;
        }
        // Cancels a pending hide from an earlier finished refresh so it does not retract the new
        // one.
        removeCallbacks(mHideHeader);
        refresh(false);
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    public void stopRefresh(boolean success) {
        // Only a running refresh can finish, so repeated calls do nothing.
        if (mState != XRefreshViewState.STATE_REFRESHING) {
            return;
        }
        mState = XRefreshViewState.STATE_COMPLETE;
        mHeaderCallBack.onStateFinish(success);
        mHeaderCallBack.setRefreshTime(System.currentTimeMillis());
        postDelayed(mHideHeader, mPinnedTime);
    }

    public void stopLoadMore() {
        // Clearing mLoading lets the next end-of-list scroll or pull-up load again.
        mLoading = false;
        hideFooterProgress();
    }

    /**
     * True once the last page has come: no more load-more until it is set back to false.
     */
    public void setLoadComplete(boolean hasComplete) {
        mLoadComplete = hasComplete;
        if (hasComplete) {
            mLoading = false;
            hideFooterProgress();
        }
    }

    private void refresh(boolean isPullDown) {
        // The state is set before the listener runs, so a listener that calls stopRefresh inside
        // onRefresh finds REFRESHING. The animation then holds the header fully shown: with a
        // header of 120 released at 180, the offset goes back to 120.
        mState = XRefreshViewState.STATE_REFRESHING;
        mHeaderCallBack.onStateRefreshing();
        animateTo(mHeaderCallBack.getHeaderHeight(), null);
        if (mListener != null) {
            mListener.onRefresh(isPullDown);
        }
    }

    private void startLoadMore() {
        // No load-more while it is off, after the last page, while a load is running or during a
        // refresh.
        if (!mPullLoadEnable || mLoadComplete || mLoading || mState == XRefreshViewState.STATE_REFRESHING) {
            return;
        }
        mLoading = true;
        if (mFooter != null) {
            mFooter.setStartRefresh(VISIBLE);
        }
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    private void hideFooterProgress() {
        if (mFooter != null) {
            mFooter.setStartRefresh(GONE);
        }
    }

    // endregion

    // region touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Once a move starts a drag, the gesture is taken from the child and the rest of it
        // arrives in onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                // A DOWN reaching here means no child took it, and returning true keeps the later
                // moves coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev);
                } else {
                    // Half the finger movement is applied: a 100 px move adds 50 px of offset. The
                    // cast drops fractions on each move.
                    moveBy((int) ((ev.getY() - mLastY) * DRAG_RATE));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The slop is measured from the down point, not from the last move. With
        // mMoveForHorizontal set, a mostly horizontal move is left to the content.
        if (mDragging || Math.abs(dy) < mTouchSlop || (mMoveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
            return;
        }
        if ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp())) {
            mDragging = true;
            // Resetting mLastY here keeps the slop distance out of the first delta.
            mLastY = ev.getY();
            // The drag takes over the offset, stopping a pending hide or a header that is still
            // animating back.
            removeCallbacks(mHideHeader);
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
    }

    private boolean canPullDown() {
        // mOffsetY >= 0 keeps a pull-down from starting while the content is still pulled up, and
        // canScrollVertically(-1) being false means the content is at its top.
        return mPullRefreshEnable && mOffsetY >= 0 && !mLoading
                && mState != XRefreshViewState.STATE_REFRESHING
                && !mContentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mOffsetY <= 0 && !mLoading && mState != XRefreshViewState.STATE_REFRESHING
                && ((mPullLoadEnable && !mLoadComplete) || mRecyclerViewPullUp)
                && !mContentView.canScrollVertically(1);
    }

    private void moveBy(int deltaY) {
        int offset = mOffsetY + deltaY;
        // A drag never crosses from pulling down to pulling up.
        if (mOffsetY > 0 || (mOffsetY == 0 && deltaY > 0)) {
            offset = Math.max(offset, 0);
        } else {
            offset = Math.min(offset, 0);
        }
        setOffset(offset);
        // Pulled-up offsets move the content only; the header gets no callbacks.
        if (offset <= 0) {
            return;
        }
        int headerHeight = mHeaderCallBack.getHeaderHeight();
        // A header height of 0 would divide by zero, so the percentage is 0 then.
        mHeaderCallBack.onHeaderMove(headerHeight == 0 ? 0 : (double) offset / headerHeight, offset, deltaY);
        // The state flips at the header height: with a header of 120, an offset of 130 gives READY
        // and falling back to 100 gives NORMAL.
        if (offset >= headerHeight && mState != XRefreshViewState.STATE_READY) {
            mState = XRefreshViewState.STATE_READY;
            mHeaderCallBack.onStateReady();
        } else if (offset < headerHeight && mState == XRefreshViewState.STATE_READY) {
            mState = XRefreshViewState.STATE_NORMAL;
            mHeaderCallBack.onStateNormal();
        }
    }

    private void release() {
        if (mOffsetY > 0) {
            if (mState == XRefreshViewState.STATE_READY) {
                refresh(true);
            } else {
                animateTo(0, null);
            }
        } else if (mOffsetY < 0) {
            // For example, with a header of 120, a release at -130 loads and one at -100 does not;
            // either way the content springs back to 0.
            if (-mOffsetY >= mHeaderCallBack.getHeaderHeight()) {
                startLoadMore();
            }
            animateTo(0, null);
        }
    }

    private void setOffset(int offsetY) {
        mOffsetY = offsetY;
        if (mContentView != null) {
            mContentView.setTranslationY(offsetY);
        }
        // The header's bottom follows the content's top: with a header of 120 and an offset of 50,
        // the header sits at -70.
        mHeaderView.setTranslationY(offsetY - mHeaderView.getHeight());
    }

    private void animateTo(int offsetY, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current offset, so an interrupted movement continues smoothly.
        mAnimator = ValueAnimator.ofInt(mOffsetY, offsetY);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        if (onEnd != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean mCanceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On Android, cancel is followed by onAnimationEnd, so this flag keeps onEnd
                    // from running after a cancel.
                    if (!mCanceled) {
                        onEnd.run();
                    }
                }
            });
        }
        mAnimator.start();
    }

    // endregion
}
