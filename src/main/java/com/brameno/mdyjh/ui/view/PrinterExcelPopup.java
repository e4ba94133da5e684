/*
 * Bottom-anchored popup with a single text field for editing one table cell: setText fills the
 * field and remembers the cell's row and column, and the send button hands the typed text with
 * that row and column to the listener. The popup slides in from the bottom and out to the bottom,
 * and it opens the soft keyboard on the field.
 */
package com.brameno.mdyjh.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.brameno.mdyjh.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PrinterExcelPopup extends BasePopupWindow {
    private EditText mEditText;
    private onSendListener mListener;
    /**
     * Remain -1 until setText supplies a cell, and are passed to the listener as they stand.
     */
    private int mRow = -1, mCol = -1;

    public PrinterExcelPopup(Context context) {
        super(context);
        mEditText = findViewById(R.id.ed_input);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String text = mEditText.getText().toString();
            // Empty input sends nothing and leaves the field as it is, but the popup is still
            // dismissed.
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText("");
                if (mListener != null) {
                    mListener.onSendText(text, mRow, mCol);
                }
            }
            dismiss();
        });
        // Lets the popup adjust for the soft keyboard, which is shown for the field automatically.
        setAdjustInputMethod(true);
        setAutoShowInputMethod(mEditText, true);
        setAdjustInputMode(R.id.ed_input, 655360);
        setPopupGravity(Gravity.BOTTOM);
        setBackground(0);
    }

    public void setListener(onSendListener listener){
        mListener = listener;
    }

    /**
     * Null or empty text becomes "", so setSelection can put the cursor at the end without
     * failing.
     */
    public void setText(String text, int row, int col){
        if (TextUtils.isEmpty(text))
            text = "";
        mEditText.setText(text);
        mEditText.setSelection(text.length());
        mRow = row;
        mCol = col;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_excel_edit);
    }

    public interface onSendListener{
        void onSendText(String text, int row, int col);
    }
}
