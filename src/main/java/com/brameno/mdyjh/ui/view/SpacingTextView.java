package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView twin of SpacingEditView: the letter spacing is drawn with scaled no-break spaces
 * between the characters, the same way and in the same units.
 */
public class SpacingTextView extends AppCompatTextView {

    private float letterSpacing = SpacingEditView.LetterSpacing.NORMAL;
    private CharSequence originalText = "";

    public SpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalText = super.getText();
        applyLetterSpacing();
    }

    @Override
    public float getLetterSpacing() {
        return this.letterSpacing;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        applyLetterSpacing();
    }

    private void applyLetterSpacing() {
        if (originalText == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(String.valueOf(originalText.charAt(i)).toLowerCase());
            if (i + 1 < originalText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.length() > 1) {
            for (int i = 1; i < builder.length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
