/*
 * Keeps the scale's position as a pixel offset from the minimum and derives the value from it.
 * setValue places the offset directly. Touch moves change it through moveTo, which clamps it to
 * the scale's ends and reports a value only when the value at the nearest mark changes. onDraw
 * draws only the marks within half a width of the centre line, each at the centre plus its
 * position minus the offset. Longer marks come every fifth and tenth step, with labels on every
 * tenth.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brameno.mdyjh.R;

/**
 * Horizontal ruler for picking a number: the scale moves under a fixed centre line as it is
 * dragged, and each value it stops on (a multiple of the step) is reported to the listener.
 */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Distance between two marks, in pixels. */
    private final float mMarkGap;
    /**
     * Also the stroke width of the marks and of the top line.
     */
    private final float mLineHeight;

    private float mMinValue = 0;
    private float mMaxValue = 100;
    private float mPerValue = 1;
    /**
     * Last value set or reported; moveTo compares against it so the listener hears each value only
     * once.
     */
    private float mValue = 0;
    /** Scale offset in pixels: value = min + offset / gap * per. */
    private float mOffset;
    /**
     * Finger x of the previous event; each drag step is measured from it.
     */
    private float mLastX;
    private OnValueChangeListener mListener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 3 this puts a mark every 30 px.
        mMarkGap = dp(10);
        mLineHeight = dp(1);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.ruler_line_widgets));
        mLinePaint.setStrokeWidth(mLineHeight);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.ruler_line_widgets));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.ruler_indicator_widgets));
        mIndicatorPaint.setStrokeWidth(dp(3));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * @param selectorValue the value shown at first
     * @param minValue      smallest value of the scale
     * @param maxValue      largest value of the scale
     * @param perValue      step between two marks
     */
    public void setValue(float selectorValue, float minValue, float maxValue, float perValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mPerValue = perValue;
        // Clamped to the range but not rounded to a step: setValue(12.5, 0, 100, 1) keeps 12.5 and
        // places the offset 12.5 gaps from the start.
        mValue = Math.max(minValue, Math.min(maxValue, selectorValue));
        // Placing the value this way does not call the listener.
        mOffset = (mValue - mMinValue) / mPerValue * mMarkGap;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Keeps scrolling parents from taking over the drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right lowers the offset, so the scale follows the finger:
                // offset 200 and a move from x 100 to 130 give 170.
                moveTo(mOffset - (event.getX() - mLastX));
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest mark.
                moveTo(Math.round(mOffset / mMarkGap) * mMarkGap);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float offset) {
        // Offset of the maximum value: min 0, max 100, step 1 and a 30 px gap give 3000 px.
        float maxOffset = (mMaxValue - mMinValue) / mPerValue * mMarkGap;
        mOffset = Math.max(0, Math.min(maxOffset, offset));
        // Read from the nearest mark, so the value changes in whole steps even while the offset
        // lies between marks: offset 1000 with a 30 px gap rounds to mark 33, value 33 for min 0,
        // step 1.
        float value = mMinValue + Math.round(mOffset / mMarkGap) * mPerValue;
        if (value != mValue) {
            mValue = value;
            if (mListener != null) {
                mListener.onValueChange(mValue);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // Rounded so that a range like 0 to 10 by 0.1 still gives 100 steps despite float error.
        int marks = Math.round((mMaxValue - mMinValue) / mPerValue);
        // Only the marks that fall inside the view are drawn.
        int first = Math.max(0, (int) ((mOffset - centerX) / mMarkGap));
        // Example: width 600, offset 900, gap 30 give centre 300, first mark 20, last mark 41,
        // capped at the step count.
        int last = Math.min(marks, (int) ((mOffset + centerX) / mMarkGap) + 1);
        for (int i = first; i <= last; i++) {
            // The mark at the current offset lands exactly on the centre line.
            float x = centerX + i * mMarkGap - mOffset;
            // Index 0 is the minimum, so labels fall on min, min plus ten steps and so on, not on
            // round numbers of their own.
            boolean major = i % 10 == 0;
            float lineLength = height * (major ? 0.5f : (i % 5 == 0 ? 0.35f : 0.25f));
            canvas.drawLine(x, 0, x, lineLength, mLinePaint);
            if (major) {
                float value = mMinValue + i * mPerValue;
                // Whole values print without a decimal point: 20.0 shows as 20, 2.5 as 2.5.
                String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                // The baseline is raised by the descent so letters below it stay inside the view.
                canvas.drawText(text, x, height - mTextPaint.descent(), mTextPaint);
            }
        }
        canvas.drawLine(0, 0, getWidth(), 0, mLinePaint);
        // Drawn last so the indicator lies over the marks.
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, mIndicatorPaint);
    }
}
