package com.brameno.mdyjh.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Unit conversions and screen size.
 */
public class DensityUtils {

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getsScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Sets text in the given size (sp), made smaller if need be so that it fits maxHeight (px).
     */
    public static void setTextSize(Context context, TextView textView, int textSize, int maxHeight, String text) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(context, textSize));
        setInputTextSize(textView, maxHeight, text);
    }

    /**
     * Sets text, and makes the text size smaller, 1 px at a time, until all its lines fit
     * maxHeight (px).
     */
    public static void setInputTextSize(TextView textView, int maxHeight, String text) {
        textView.setText(text);
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = textView.getTextSize();
        while (size > 1 && measureHeight(paint, size, text) > maxHeight) {
            size--;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private static int measureHeight(TextPaint paint, float size, String text) {
        paint.setTextSize(size);
        // lines break only at line feeds: the width is not limited
        StaticLayout layout = new StaticLayout(text == null ? "" : text, paint, Integer.MAX_VALUE / 2,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        return layout.getHeight();
    }
}
