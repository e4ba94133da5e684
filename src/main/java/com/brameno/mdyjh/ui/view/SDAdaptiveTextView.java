/*
 * Text view that inserts its own line breaks so that long lines wrap at any character, not at word
 * boundaries. setAdaptiveText sets the raw text and then replaces it with a rebuilt copy. In that
 * copy, each source line wider than the content width is split character by character, measured
 * with the view's Paint. The content width comes from getWidth, so before layout it is zero or
 * less and each character of a non-empty line lands on its own line.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SDAdaptiveTextView extends AppCompatTextView {
    public SDAdaptiveTextView(Context context) {
        super(context);
    }

    public SDAdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDAdaptiveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdaptiveText(String content) {
        setText(content);
        setText(adaptiveText(this));
    }


    private String adaptiveText(final TextView textView) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        float lineWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // Carriage returns are dropped so CRLF text splits on \n alone.
        final String str = text.replaceAll("\r", "");
        String[] lines = str.split("\n");
        StringBuilder textBuild = new StringBuilder();
        for (String line : lines) {
            if (paint.measureText(line) <= lineWidth) {
                textBuild.append(line);
            } else {
                float lineWidthCount = 0.0f;
                int i = 0;
                while (i != line.length()) {
                    char w = line.charAt(i);
                    float charWidth = paint.measureText(String.valueOf(w));
                    lineWidthCount += charWidth;
                    // 一个字符单独超宽时仍放入当前行，避免死循环
                    if (lineWidthCount <= lineWidth || lineWidthCount == charWidth) {
                        textBuild.append(w);
                    } else {
                        // On overflow a newline is written, the running width is reset and i is
                        // stepped back, so the same character is retried as the first of the new
                        // row.
                        textBuild.append("\n");
                        lineWidthCount = 0.0f;
                        i--;
                    }
                    i++;
                }
            }
            // Every source line gets a trailing newline here. The trim below removes the final one
            // when the source did not end with a newline.
            textBuild.append("\n");
        }
        // Example: "ab\n" splits to ["ab"], builds "ab\n" and is kept. "ab" builds the same string
        // and is trimmed back to "ab".
        if (!str.endsWith("\n") && textBuild.length() > 0) {
            textBuild.setLength(textBuild.length() - 1);
        }
        return textBuild.toString();
    }
}
