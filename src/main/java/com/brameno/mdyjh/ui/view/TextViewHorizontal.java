/*
 * LinearLayout that shows a string either as one child TextView or as one rotated single-character
 * TextView per character. setText rebuilds all children on each call and records them in
 * mTextViewList, so setTextSize can resize the current children. setRotation stores the angle and
 * rebuilds from the content it is given, because existing children keep the angle they were
 * created with. Every child is black, centred, unpadded and sized from mTextSize.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextViewHorizontal extends LinearLayout {

    /**
     * Holds the same views as the layout's children; both are cleared together in setText.
     */
    private List<TextView> mTextViewList = new ArrayList<>();
    /**
     * In sp, as TextView.setTextSize interprets it.
     */
    private int mTextSize = 100;
    private int mRotation = 0;

    public TextViewHorizontal(Context context) {
        super(context);
    }

    public TextViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(String content) {
        mTextViewList.clear();
        removeAllViews();
        // Null or empty content leaves the layout with no children.
        if(TextUtils.isEmpty(content)){
            return;
        }
        mTextViewList.clear();
        removeAllViewsInLayout();
        // Only exactly 0 takes the single-view path; Ver or any other angle splits the text.
        if(mRotation == Hor){
            TextView textView = getHorTextView();
            textView.setText(content);
            this.addView(textView);
            mTextViewList.add(textView);
        } else {
            // Example: "AB" with rotation 270 yields two views holding A and B, each rotated 270
            // degrees.
            for (int i = 0; i < content.length(); i++) {
                TextView textView = getVerTextView();
                textView.setText(String.valueOf(content.charAt(i)));
                this.addView(textView);
                mTextViewList.add(textView);
            }
        }
    }

    public static final int Hor = 0;
    public static final int Ver = 270;

    private TextView getHorTextView() {
        TextView textView = new TextView(getContext());
        LayoutParams para=
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(para);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(mTextSize);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setPadding(0, 0, 0, 0);
        return textView;
    }

    private TextView getVerTextView() {
        TextView textView = new TextView(getContext());
        LayoutParams para=
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(para);
        // Fixes each view's width at one em so every character gets a slot of the same width.
        textView.setEms(1);
        textView.setRotation(mRotation);
        textView.setMaxLines(1);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(mTextSize);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setPadding(0, 0, 0, 0);
        return textView;
    }

    public void setTextSize(int sizeSp) {
        this.mTextSize = sizeSp;
        for(int i = 0; i < mTextViewList.size(); i++){
            mTextViewList.get(i).setTextSize(sizeSp);
        }
    }

    /**
     * This overload takes the content as well and does not rotate the layout itself.
     */
    public void setRotation(int rotation,String content) {
        this.mRotation = rotation;
        setText(content);
    }
}
