package com.brameno.mdyjh.ui.view.identitykeyboard;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Hooks an EditText to a KeyboardIdentity instead of the system keyboard.
 */
public class KeyboardUtils {

    @SuppressLint("ClickableViewAccessibility")
    public static void bindEditTextEvent(final KeyboardIdentity keyboard, final EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                keyboard.showKeyboard(editText);
            }
            // The EditText still takes the touch, to move its cursor and take focus.
            return false;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                keyboard.showKeyboard(editText);
            } else {
                keyboard.hideKeyboard();
            }
        });
    }
}
