package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label editor's text: its letter spacing is TextView's own (getLetterSpacing /
 * setLetterSpacing, in ems), so getText() stays the text as typed.
 */
public class SpacingTextView extends AppCompatTextView {

    public SpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
