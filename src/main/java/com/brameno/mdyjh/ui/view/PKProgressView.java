/*
 * Draws a pill-shaped bar in two layers. The whole bar is painted in the right colour first. The
 * same rounded shape is then painted in the left colour, clipped to the left share, so both ends
 * keep their round corners. Each setter redraws.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brameno.mdyjh.R;

/**
 * Vote bar of a PK topic: the red (left) and blue (right) parts share the width in proportion to
 * their vote counts; with no votes yet each side takes half.
 */
public class PKProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mLeftColor;
    private final int mRightColor;
    private int mLeftNum;
    private int mRightNum;

    public PKProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftColor = ContextCompat.getColor(context, R.color.pk_left_widgets);
        mRightColor = ContextCompat.getColor(context, R.color.pk_right_widgets);
    }

    public void setLeftNum(int leftNum) {
        mLeftNum = leftNum;
        invalidate();
    }

    public void setRightNum(int rightNum) {
        mRightNum = rightNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        int total = mLeftNum + mRightNum;
        // Example: 300 px wide with 30 left and 10 right votes splits at 225 px; 0 and 0 split at
        // 150 px, as does any total below 1.
        float split = total <= 0 ? width / 2 : width * mLeftNum / total;
        // Half the height makes both ends full semicircles.
        float radius = height / 2;

        mPaint.setColor(mRightColor);
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // With no left votes the left layer is skipped, leaving the bar wholly in the right
        // colour.
        if (split > 0) {
            mPaint.setColor(mLeftColor);
            // save and restore keep the clip to this left layer only.
            canvas.save();
            canvas.clipRect(0, 0, split, height);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            canvas.restore();
        }
    }
}
