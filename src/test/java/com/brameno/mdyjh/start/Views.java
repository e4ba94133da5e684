package com.brameno.mdyjh.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finding what a screen or dialog shows, for the start tests. */
final class Views {

    private Views() {
    }

    /** The first view under view (depth first) showing the text, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
