/*
 * Child 0 is placed above the collapsed strip. Child 1, the panel, is placed by mSlideOffset,
 * which runs from collapsedTop to expandedTop. ViewDragHelper moves the panel while it is dragged
 * and settles it on release or after setPanelState. Its callback turns each new top back into
 * mSlideOffset and, once movement stops, into mPanelState, and drawChild dims child 0 in
 * proportion to that offset. Touches are taken only when they start on the panel's top strip or,
 * while the panel is expanded, above the panel, where an up within the touch slop counts as a
 * click on the fade.
 */
package com.brameno.mdyjh.ui.view.slidinguppanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Layout of two children: the main content, and a panel that sits below it with only its top
 * strip (PANEL_HEIGHT) showing. Dragging that strip up opens the panel over the content, which is
 * then dimmed with FADE_COLOR; a tap on the dimmed part goes to the fade click listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * mPanelState only ever holds EXPANDED, COLLAPSED or DRAGGING; ANCHORED exists only as a
     * target.
     */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        DRAGGING
    }

    /**
     * checkLayoutParams accepts only this type, so children given other params are converted
     * through generateLayoutParams.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Visible height of the collapsed panel, in dp. */
    private static final int PANEL_HEIGHT = 68;
    /**
     * Black at alpha 153 of 255; drawChild scales that alpha by mSlideOffset.
     */
    private static final int FADE_COLOR = 0x99000000;

    private final ViewDragHelper mDragHelper;
    private final Paint mFadePaint = new Paint();
    /**
     * Between down and up, movement smaller than this many pixels on both axes still counts as a
     * tap on the fade.
     */
    private final int mTouchSlop;
    /** Visible height of the collapsed panel, in pixels. */
    private final int mPanelHeight;
    private PanelState mPanelState = PanelState.COLLAPSED;
    /** 0 collapsed, 1 expanded. */
    private float mSlideOffset = 0;
    private OnClickListener mFadeOnClickListener;
    /**
     * Both touch handlers record where the gesture went down, and isOnHandle tests mDownY rather
     * than the current y, so a drag that leaves the strip keeps going.
     */
    private float mDownX, mDownY;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, at density 3 the 68 dp strip becomes 204 px; the cast truncates any
        // fraction.
        mPanelHeight = (int) (PANEL_HEIGHT * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
        setWillNotDraw(false);
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        mFadeOnClickListener = listener;
    }

    public PanelState getPanelState() {
        return mPanelState;
    }

    /**
     * Slides the panel to the state; ANCHORED opens it like EXPANDED, DRAGGING is ignored.
     */
    public void setPanelState(PanelState state) {
        View panel = getPanel();
        // A state equal to the stored one is ignored, but EXPANDED asked for during a settle still
        // acts, because DRAGGING is stored then.
        if (panel == null || state == PanelState.DRAGGING || state == mPanelState) {
            return;
        }
        int top = state == PanelState.COLLAPSED ? collapsedTop() : expandedTop(panel);
        // Before the first layout there is no position to slide from, so only the offset and state
        // are set, and onLayout places the panel from them.
        if (!isLaidOut()) {
            mSlideOffset = state == PanelState.COLLAPSED ? 0 : 1;
            mPanelState = state == PanelState.COLLAPSED ? PanelState.COLLAPSED : PanelState.EXPANDED;
        } else if (mDragHelper.smoothSlideViewTo(panel, panel.getLeft(), top)) {
            // smoothSlideViewTo returns true while the panel still has to move; each frame then
            // goes through computeScroll, and onViewDragStateChanged stores the final state.
            postInvalidateOnAnimation();
        }
    }

    private View getPanel() {
        // Children after the second are measured, but they are never laid out or dragged.
        return getChildCount() < 2 ? null : getChildAt(1);
    }

    private int collapsedTop() {
        // For example, a height of 2000, bottom padding 0 and a 204 px strip give 1796.
        return getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
    }

    private int expandedTop(View panel) {
        // The panel's bottom sits on the bottom padding but its top never goes above the top
        // padding: in 2000 px a 1200 px panel gives 800, while a 2500 px panel is held at the
        // padding top.
        return Math.max(getPaddingTop(), getMeasuredHeight() - getPaddingBottom() - panel.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int layoutHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childHeight;
            if (i == 0) {
                // The main content ends where the collapsed panel starts.
                childHeight = layoutHeight - mPanelHeight;
            } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // A MATCH_PARENT panel takes the whole inner height, so when it is open it covers
                // everything up to the top padding.
                childHeight = layoutHeight;
            } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // The panel picks its own height, up to the inner height; continue skips the exact
                // measure below.
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.AT_MOST));
                continue;
            } else {
                // A fixed height is capped, e.g. 3000 px in a 2000 px inner height becomes 2000.
                childHeight = Math.min(lp.height, layoutHeight);
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        if (main != null) {
            main.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + main.getMeasuredWidth(),
                    getPaddingTop() + main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            // With collapsedTop 1796, expandedTop 800 and an offset of 0.5, the top is 1796 - 498
            // = 1298, so relayouts keep the panel where the drag left it.
            int top = collapsedTop() - (int) (mSlideOffset * (collapsedTop() - expandedTop(panel)));
            panel.layout(getPaddingLeft(), top, getPaddingLeft() + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Drawn right after child 0 and only over its bounds, so the panel, which is drawn later,
        // stays undimmed.
        if (child == getChildAt(0) && mSlideOffset > 0) {
            mFadePaint.setColor(FADE_COLOR);
            // setColor resets the alpha to 153, which is then scaled: an offset of 0.5 gives 76.
            mFadePaint.setAlpha((int) (((FADE_COLOR >>> 24) & 0xff) * mSlideOffset));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), mFadePaint);
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // Moves the settle one step per frame for as long as the helper reports that it is still
        // moving.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        View panel = getPanel();
        if (panel == null) {
            return false;
        }
        // Taps on the dimmed content are this layout's.
        if (mPanelState == PanelState.EXPANDED && ev.getY() < panel.getTop()) {
            return true;
        }
        // Otherwise a gesture is taken only once the helper sees a drag that began on the strip,
        // so taps and scrolls inside the panel reach its children.
        return isOnHandle(mDownY) && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        // A gesture that began above an expanded panel is consumed whole; it is a click only if it
        // ends within the touch slop of its start on both axes.
        if (mPanelState == PanelState.EXPANDED && mDownY < panel.getTop()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop
                    && mFadeOnClickListener != null) {
                mFadeOnClickListener.onClick(this);
            }
            return true;
        }
        // Returning false on a down gives up the gesture, so its later events do not come back
        // here.
        if (!isOnHandle(mDownY)) {
            return false;
        }
        // The helper captures the panel through tryCaptureView and moves it within the clamp
        // below.
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    /** The panel is dragged by its top strip. */
    private boolean isOnHandle(float y) {
        View panel = getPanel();
        // The bounds are inclusive: with the panel at 1796 and a 204 px strip, any y from 1796 to
        // 2000 counts.
        return panel != null && y >= panel.getTop() && y <= panel.getTop() + mPanelHeight;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the second child can be dragged.
            return child == getPanel();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // For example, a drag to 500 with expandedTop 800 is held at 800.
            return Math.max(expandedTop(child), Math.min(collapsedTop(), top));
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // The helper counts vertical motion as a drag only when this range is above 0.
            return collapsedTop() - expandedTop(child);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            int range = collapsedTop() - expandedTop(changedView);
            // A top of 1298 in the 1796 to 800 range gives (1796 - 1298) / 996 = 0.5; a range of 0
            // or less keeps the offset at 0 instead of dividing by it.
            mSlideOffset = range <= 0 ? 0 : (float) (collapsedTop() - top) / range;
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // A fling up opens the panel and any downward speed closes it; only a release at rest
            // goes by position, opening once past halfway.
            boolean expand = yvel < 0 || (yvel == 0 && mSlideOffset > 0.5f);
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(),
                    expand ? expandedTop(releasedChild) : collapsedTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // The stored state follows the offset once movement stops; an offset strictly
                // between 0 and 1 leaves DRAGGING stored.
                mPanelState = mSlideOffset >= 1 ? PanelState.EXPANDED
                        : mSlideOffset <= 0 ? PanelState.COLLAPSED : PanelState.DRAGGING;
            } else {
                mPanelState = PanelState.DRAGGING;
            }
        }
    }
}
