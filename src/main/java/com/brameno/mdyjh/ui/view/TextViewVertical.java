/*
 * View that draws a string as one vertical column, one character per row, centred horizontally.
 * setText stores the string and sizes the view at once. The width is the measured width of one CJK
 * glyph, and each row is the font's ascent-to-descent height plus textSpace. An extra 5 dp is
 * added at the bottom. onMeasure reports those stored sizes whatever the parent asks, and onDraw
 * places each character's baseline one row below the last. The font size reaches the Paint only
 * inside measureTextView. Size, spacing and typeface changes therefore show in the view's bounds
 * only after the next setText.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brameno.mdyjh.utils.DensityUtils;

public class TextViewVertical extends View {
    private Paint paint;

    /**
     * Extra pixels below each row, counted both in the height sum and when drawing.
     */
    private int textSpace = 0;
    private int mWidth = 0;// 控件宽度
    private int mHeight = 0;//控件高度;
    private int mFontHeight = 0;//文字高度
    private int mMargin = 0; //控件结束端外边距
    private float mFontSize = 0;//文字大小
    private String strText = "";//展示内容

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);//定义文本的对齐方式
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(Color.BLACK);//文本颜色：
    }

    public TextViewVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    /**
     * 设置的文本
     * @param text 要设置的文本
     */
    public final void setText(String text) {
        this.strText = text;
        measureTextView();
    }

    /**
     * 设置字体
     *
     * @param size 字体大小
     */
    public final void setTextSize(float size) {
        // Only stored here; the Paint picks it up at the next setText.
        if (size != mFontSize) {
            mFontSize = size;
        }
    }

    /**
     * 设置文字颜色
     *
     * @param color 颜色
     */
    public final void setTextColor(int color) {
        paint.setColor(color);
    }


    public void setTypeface(Typeface typeface) {
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
        }
    }

    /**
     * 返回字体大小
     *
     * @return mFontSize 字体大小
     */
    public float getTextSize() {
        return mFontSize;
    }

    /**
     * 返回控件宽度
     *
     * @return viewWidth 控件宽度
     */
    public int getViewWidth() {
        return mWidth;
    }

    public int getLineSpacingExtra() {
        return textSpace;
    }

    /**
     * 设置文字间隔
     * @param add 文字间隔
     */
    public final void setLineSpacing(int add) {
        if (textSpace != add) {
            textSpace = add;
        }
    }

    public int getMargin() {
        return mMargin;
    }

    public void setMargin(final int margin) {
        if (mMargin != margin) {
            mMargin = margin;
            // Replaces the view's layout params with new WRAP_CONTENT LinearLayout params carrying
            // only the end margin, so params set earlier are dropped.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginEnd(mMargin);
            setLayoutParams(layoutParams);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        draw(canvas, strText);
    }

    /**
     * @param canvas canvas
     * @param strText content
     */
    private void draw(Canvas canvas, String strText) {
        int mLineX = mWidth / 2;  //控件居中显示
        int startY = 0;

        // When called from onDraw, the field and the parameter hold the same string.
        for (int i = 0; i < this.strText.length(); i++) {
            char singleChar = strText.charAt(i);//拿到一个单独的字
            // The first baseline is one full row down, not at 0, so the first glyph sits inside
            // the top edge. With mFontHeight 30 and textSpace 4, baselines fall at 34, 68 and 102.
            startY = startY + mFontHeight + textSpace;//计算行距
            canvas.drawText(String.valueOf(singleChar), mLineX, startY, paint);//将每个字逐个显示
        }
    }

    /**
     * 计算view的实际宽度和高度
     */
    private void measureTextView() {
        paint.setTextSize(mFontSize);
        // Width is pinned to one ideographic character so narrower Latin glyphs are centred in the
        // same column.
        mWidth = (int) paint.measureText("正");//控件显示的宽度，值为一个汉字所占的宽度

        Paint.FontMetrics fm = paint.getFontMetrics();//得到paint的FontMetrics对象
        mFontHeight = (int) Math.ceil(fm.descent - fm.ascent);//对ceil()方法返回不小于其参数的最小double值,相当于Math.ceil(1.1)=2.0;
        // Example: 3 characters with height 30 and spacing 4 give 102 px, before the 5 dp below is
        // added.
        mHeight = (mFontHeight + textSpace) * this.strText.length();// 所有文字的总高度
        // A negative textSpace can make the product negative; it is clamped to 0 here.
        if (mHeight < 0) {
            mHeight = 0;
        }
        mHeight = mHeight+DensityUtils.dip2px(5);
        // Measure and layout run directly with raw pixel sizes so the new bounds apply at once;
        // onMeasure ignores the values passed as specs.
        this.measure(mWidth, mHeight);
        this.layout(getLeft(), getTop(), getLeft() + mWidth, getTop() + mHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes stay 0 until setText has run once.
        setMeasuredDimension(mWidth, mHeight);//计算宽和高
    }


}
