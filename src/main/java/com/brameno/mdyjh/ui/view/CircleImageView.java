package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image; the drawing and the border (civ_border_width, civ_border_color,
 * setBorderColor) come from hdodenhof's CircleImageView.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
