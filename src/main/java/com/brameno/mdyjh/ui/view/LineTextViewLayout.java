/*
 * Shows strText as one TextViewVertical child per line, split on newline or carriage return, with
 * one text size shared by all children, chosen so they fit inside mMaxWidth minus horizontal
 * padding. The fit estimate counts each child as one column as wide as the measured reference
 * glyph, plus mMargin between neighbours. setTextAutoSize steps the size by 0.5 px down to
 * dip2px(MIN_SIZE) or up toward mTextSize and dip2px(maxSize); setTextSize steps by 1 px.
 * setMaxWidth must come first: without a positive container width the sizing methods return before
 * building any child. Every rebuild removes all children and recreates them with the current size,
 * spacing and margin.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brameno.mdyjh.utils.DensityUtils;

import java.util.ArrayList;

public class LineTextViewLayout extends LinearLayout {
    /**
     * MIN_SIZE is in dp and turned into the shrink floor through dip2px; mMargin is the gap
     * counted between neighbouring columns.
     */
    private int MIN_SIZE = 5, mMaxWidth, mSpace, mMargin = 0;
    private String strText = "";
    private ArrayList<TextViewVertical> textViewList = new ArrayList<>();
    /**
     * mAutoTextSize is the size given to the children; mTextSize is the upper bound that
     * auto-sizing never exceeds.
     */
    private float mAutoTextSize, mTextSize;

    public LineTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both sizes start at 30dp in pixels; the three-argument constructor leaves them at 0
        // unless setTextInfo passes a positive size.
        mTextSize = mAutoTextSize = DensityUtils.dip2px(30);
    }

    public LineTextViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxWidth(int maxWidth){
        mMaxWidth = maxWidth;
    }

    private void onDrawTextView(){
        removeAllViews();
        textViewList.clear();
        // A "\r\n" pair splits into an empty entry between the two breaks, which becomes an empty
        // column.
        String[] tmpArrays = strText.split("\n|\r");
        for (String str : tmpArrays) {
            TextViewVertical textView = new TextViewVertical(getContext(), null);
            textView.setLineSpacing(mSpace);
            textView.setTextSize(mAutoTextSize);
            textView.setMargin(mMargin);
            textView.setText(str);
            textViewList.add(textView);
            addView(textView);
        }
    }

    public void setTextInfo(String strText, float textSize, int maxSize) {
        this.strText = strText;
        if (textSize > 0) {
            mAutoTextSize = textSize;
            mTextSize = textSize;
        }
        setTextAutoSize(maxSize);
    }

    public void setText(String strText, int maxSize){
        this.strText = strText;
        setTextAutoSize(maxSize);
    }

    public void setTextAutoSize(int maxSize) {
        String[] tmpArrays = strText.split("\n|\r");
        // Usable width; with mMaxWidth still 0 this is at most 0 and nothing is sized or drawn.
        int mContainerWidth = mMaxWidth - getPaddingStart() - getPaddingEnd();
        if (mContainerWidth <= 0) {
            return;
        }
        if (tmpArrays.length > 0) {
            Paint paint = new Paint();
            paint.setTextSize(mAutoTextSize);
            // The glyph width is cast to int before multiplying, e.g. 30.6 px across 3 lines with
            // margin 10 gives 30*3 + 10*2 = 110.
            int tempMaxWidth = (int) paint.measureText("正") * tmpArrays.length
                    + getMargin() * (tmpArrays.length - 1);
            if (tempMaxWidth > mContainerWidth) {
                // The size is measured and then lowered, so from 30 a miss at 30 gives 29.5, a fit
                // at 29.5 still lowers it to 29.0, and the loop ends one step below the size that
                // fitted.
                while (tempMaxWidth > mContainerWidth && (mAutoTextSize - 0.5f) >= DensityUtils.dip2px(MIN_SIZE)) {
                    paint.setTextSize(mAutoTextSize);
                    tempMaxWidth = (int) paint.measureText("正") * tmpArrays.length
                            + getMargin()
                            * (tmpArrays.length - 1);
                    mAutoTextSize = mAutoTextSize - 0.5f;
                }
                // Keeps the auto size from ever going above the preferred size.
                if (mAutoTextSize > mTextSize) {
                    mAutoTextSize = mTextSize;
                }
            } else if (tempMaxWidth < mContainerWidth) {
                // Grows only while the next half step stays below dip2px(maxSize) and not above
                // mTextSize.
                while (tempMaxWidth < mContainerWidth && (mAutoTextSize + 0.5f) < DensityUtils.dip2px(maxSize)){
                    if (mAutoTextSize + 0.5f > mTextSize) {
                        break;
                    }
                    paint.setTextSize(mAutoTextSize + 0.5f);
                    tempMaxWidth = (int) paint.measureText("正") * tmpArrays.length
                            + getMargin()
                            * (tmpArrays.length - 1);
                    // The larger size is tested before it is kept, so growth stops at the last
                    // size that still fitted.
                    if (tempMaxWidth > mContainerWidth) {
                        break;
                    }
                    mAutoTextSize = mAutoTextSize + 0.5f;
                }
            }
            // Children are rebuilt even when the size did not change.
            onDrawTextView();
        }
    }

    public String getText() {
        return strText;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        // An unchanged size returns before anything is measured or redrawn.
        if (mTextSize == textSize) {
            return;
        }
        int mContainerWidth = mMaxWidth - getPaddingStart() - getPaddingEnd();
        if (mContainerWidth <= 0) {
            return;
        }
        int mChildSize = textViewList.size();
        // Only acts once children exist, i.e. after setText or setTextInfo has built them.
        if (textViewList.size() > 0) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            int tempMaxWidth = (int) paint.measureText("正") * mChildSize
                    + getMargin() * (mChildSize - 1);
            if (tempMaxWidth > mContainerWidth) {
                while (tempMaxWidth > mContainerWidth
                        && (textSize - 1) >= DensityUtils.dip2px(MIN_SIZE)) {
                    paint.setTextSize(textSize);
                    tempMaxWidth = (int) paint.measureText("正") * mChildSize
                            + getMargin()
                            * (mChildSize - 1);
                    // Same measure-then-lower order as in setTextAutoSize, so the result ends one
                    // pixel below the last size measured.
                    textSize = textSize - 1;
                }
            } else if (textSize < DensityUtils.dip2px(MIN_SIZE)) {
                textSize = DensityUtils.dip2px(MIN_SIZE);
            }
            // Setting both sizes makes this the new cap for any later auto-sizing.
            mTextSize = mAutoTextSize = textSize;
            onDrawTextView();
        }
    }

    public int getLineSpacingExtra() {
        if (textViewList.size() == 0) {
            return 0;
        }
        return textViewList.get(0).getLineSpacingExtra();
    }

    public void setLineSpacing(int spacingHeight) {
        if (mSpace == spacingHeight) {
            return;
        }
        mSpace = spacingHeight;
        onDrawTextView();
    }

    public int getMargin(){
        return mMargin;
    }

    public void setMargin(int margin) {
        // With fewer than two children the call is ignored and mMargin keeps its old value;
        // otherwise the existing children except the last are updated without a rebuild.
        if (textViewList.size() < 2) {
            return;
        }
        if (margin == mMargin) {
            return;
        }
        mMargin = margin;
        for (int i = 0; i < textViewList.size() - 1; i++) {
            textViewList.get(i).setMargin(mMargin);
        }
    }
}
