package com.brameno.mdyjh.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Input rules for text fields, and hiding the soft keyboard.
 */
public class EditUtils {

    /**
     * The field takes no line breaks: typed or pasted ones are dropped.
     */
    public static void setEditTextSingleLine(EditText editText) {
        addFilter(editText, (source, start, end, dest, dstart, dend) -> dropLineBreaks(source, start, end));
    }

    /**
     * As setEditTextSingleLine, and the Enter key also hides the keyboard.
     */
    public static void setEditTextSingleLine(Activity activity, EditText editText) {
        addFilter(editText, (source, start, end, dest, dstart, dend) -> {
            CharSequence kept = dropLineBreaks(source, start, end);
            if (kept != null) {
                hintKbTwo(activity);
            }
            return kept;
        });
    }

    /**
     * At most maxLength characters, and only letters, digits, Chinese characters and spaces.
     */
    public static void setEditTextInhibitInputMaxSpeChat(EditText editText, int maxLength) {
        InputFilter noSpecial = (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            String kept = text.replaceAll("[^\\u4e00-\\u9fa5A-Za-z0-9 ]", "");
            return kept.equals(text) ? null : kept;
        };
        editText.setFilters(new InputFilter[]{noSpecial, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hintKbTwo(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * null (keep as typed) when there is no line break, else the text without them.
     */
    private static CharSequence dropLineBreaks(CharSequence source, int start, int end) {
        String text = source.subSequence(start, end).toString();
        if (text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
            return null;
        }
        return text.replace("\n", "").replace("\r", "");
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] = filter;
        editText.setFilters(all);
    }
}
