/*
 * Bottom-anchored comment box for homework: the constructor wires the layout's input field and
 * send button, and a tap on send checks the text, closes the popup, clears the field and passes
 * the text to the listener set with setListener. The keyboard opens with the popup and the window
 * shifts to stay above it, while show and dismiss slide from and to the bottom edge.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class HomeworkCommentPopup extends BasePopupWindow {

    private EditText mEditText;
    private onSendListener mListener;
    /**
     * Receives only text that passed the empty check, and is called after the popup has started
     * dismissing.
     */
    public interface onSendListener {
        void onSendText(String text);
    }
    public HomeworkCommentPopup(Context context) {
        super(context);
        mEditText = findViewById(R.id.ed_input);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String content = mEditText.getText().toString();
            // Only a zero-length string is refused, so a string of spaces is sent as is; on
            // refusal a toast shows and the popup stays open.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论不能为空");
            } else {
                dismiss();
                mEditText.setText("");
                if (mListener != null) {
                    mListener.onSendText(content);
                }
            }
        });
        setAdjustInputMethod(true);
        setAutoShowInputMethod(mEditText, true);
        setAdjustInputMode(R.id.ed_input, 655360);
        mEditText.setHint("写评论");
        setPopupGravity(Gravity.BOTTOM);
    }
    public void setListener(onSendListener listener) {
        this.mListener = listener;
    }
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_comment);
    }
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }
}
