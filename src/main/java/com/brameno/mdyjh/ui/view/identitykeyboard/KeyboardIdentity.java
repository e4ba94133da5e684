/*
 * Popup keyboard that stands in for the system keyboard on one EditText at a time, editing its
 * text directly at the cursor or selection. showKeyboard points it at a field, hides the system
 * keyboard and shows the popup at the bottom of the decor view. Every key found by walking the
 * layout feeds one onClick. There, delete removes the selection or the character before the
 * cursor, done closes the popup, and any other key inserts its label.
 */
package com.brameno.mdyjh.ui.view.identitykeyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameno.mdyjh.R;

/**
 * Keyboard for ID card numbers (0-9, X and delete), shown at the bottom of the activity instead
 * of the system keyboard and typing into the EditText it was shown for.
 */
public class KeyboardIdentity extends PopupWindow implements View.OnClickListener {

    private final Activity mActivity;
    private EditText mEditText;

    public KeyboardIdentity(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.layout_keyboard_identity, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        // Walks the whole inflated layout so every leaf view, at any depth, becomes a key handled
        // by onClick.
        bindKeys((ViewGroup) getContentView());
    }

    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            } else {
                child.setOnClickListener(this);
            }
        }
    }

    /**
     * Shows the keyboard for editText, closing the system one.
     */
    public void showKeyboard(EditText editText) {
        mEditText = editText;
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Calling this again while the popup is shown only retargets mEditText; the popup is not
        // shown a second time.
        if (!isShowing()) {
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void hideKeyboard() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        // getSelectionStart and getSelectionEnd return -1 when the field has no cursor; clamping
        // to 0 makes edits go to the start.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        if (v.getId() == R.id.key_delete) {
            if (start != end) {
                // The selection ends can come in either order, so min and max give a valid range.
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                // With no selection and the cursor at 0 there is nothing before it, so nothing is
                // deleted.
                text.delete(start - 1, start);
            }
        } else if (v.getId() == R.id.key_done) {
            hideKeyboard();
        } else {
            // Any other key is read as a TextView whose label replaces the selection. In "3412"
            // with "41" selected, X gives "3X2"; with no selection the label is inserted at the
            // cursor.
            text.replace(Math.min(start, end), Math.max(start, end), ((TextView) v).getText());
        }
    }
}
