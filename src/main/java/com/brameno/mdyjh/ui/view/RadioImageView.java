/*
 * Image view whose measured height follows its width divided by the radio ratio, read from the
 * RadioImageView styleable or set in code; a ratio of 0 falls back to normal ImageView measuring.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.brameno.mdyjh.R;

public final class RadioImageView extends AppCompatImageView {
    private float radio;

    public final float getRadio() {
        return radio;
    }

    public final void setRadio(float radio) {
        this.radio = radio;
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (0.0F != radio) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The width is taken from the spec size whatever its mode; for example, width 300 with
            // radio 1.5 gives a height of 200.
            setMeasuredDimension(width, (int) ((float) width / radio)
            );
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RadioImageView(Context context) {
        super(context);
    }

    public RadioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != context) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RadioImageView);
            // Reads the first attribute of the styleable, and the default of 0 turns the ratio
            // off.
            setRadio(t.getFloat(0, 0.0F));
            t.recycle();
        }
    }

    /**
     * Does not read attrs, so radio stays 0 until setRadio is called.
     */
    public RadioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
