/*
 * Edit text that imitates letter spacing by rewriting whatever is passed to setText. The caller's
 * text is kept in originalText. The view instead shows a copy in which each character is
 * lowercased and, except the last, followed by a no-break space narrowed with ScaleXSpan. The
 * scale is (letterSpacing + 1) / 10, so the default 0 gives 0.1 of a normal space. getText
 * therefore returns the spaced, lowercased copy, not the text that was set.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class SpacingEditView extends AppCompatEditText {

    private float letterSpacing = LetterSpacing.NORMAL;
    private CharSequence originalText;

    public SpacingEditView(Context context) {
        super(context);
    }

    public SpacingEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLetterSpacing();
        this.invalidate();
    }

    public SpacingEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public float getLetterSpacing(){
        return this.letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing){
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // Kept unmodified so setLetterSpacing can rebuild the display from it.
        originalText = text;
        applyLetterSpacing();
    }



    private void applyLetterSpacing() {
        // With no stored text the current display is left as it is.
        if(originalText == null){
            return;
        }
        StringBuilder builder = new StringBuilder();
        for(int i=0; i < originalText.length(); i++){
            builder.append(String.valueOf(originalText.charAt(i)).toLowerCase());
            if(i+1 < originalText.length()){
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if(builder.toString().length() > 1){
            // Spaces sit at the odd indices: "ab" becomes a, space, b, so only index 1 is scaled.
            for(int i= 1; i <builder.toString().length();i+=2){
                finalText.setSpan(new ScaleXSpan((letterSpacing+1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    /**
     * Each value is added to 1 and divided by 10 in applyLetterSpacing; BIG, for example, gives a
     * scale of 0.105.
     */
    public class LetterSpacing {
        public static final float NORMAL = 0;
        public static final float NORMALBIG = 0.025f;
        public static final float BIG = 0.05f;
        public static final float BIGGEST = 0.2f;
    }
}
