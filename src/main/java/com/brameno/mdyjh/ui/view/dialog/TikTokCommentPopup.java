/*
 * Provides a bottom-anchored comment input popup built on razerdp's BasePopupWindow. It slides in
 * from and out to the bottom, and the soft keyboard opens on the input field. The constructor
 * wires the send button and the keyboard behaviour. setHint picks the comment being replied to,
 * and setListener picks who receives sent text. Sending needs non-empty text; it dismisses the
 * popup, clears the field and hands the reply target and the text to the listener.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.TikTokComment;
import com.brameno.mdyjh.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class TikTokCommentPopup extends BasePopupWindow {
    private EditText mEditText;
    private TikTokComment replyComment;
    private onSendListener mListener;

    public TikTokCommentPopup(Context context) {
        super(context);
        mEditText = (EditText) findViewById(R.id.ed_input);
        findViewById(R.id.tv_send).setOnClickListener(view -> {
            // The text is captured before the field is cleared below, so the listener still gets
            // what was typed.
            String text = mEditText.getText().toString();
            // Only an empty string is rejected; text made only of whitespace passes and is sent.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast("评论不能为空");
                return;
            }
            dismiss();
            mEditText.setText("");
            // replyComment is null until setHint receives a comment, so the listener must accept a
            // null comment.
            if (null != mListener)
                mListener.onSendText(replyComment, text);
        });
        setAdjustInputMethod(true);
        setAutoShowInputMethod(mEditText, true);
        // BasePopupWindow keyboard-alignment flags
        setAdjustInputMode(R.id.ed_input, 655360);
        setPopupGravity(Gravity.BOTTOM);
    }

    public void setListener(onSendListener listener) {
        mListener = listener;
    }

    /**
     * replyComment is replaced even by null, but the hint only changes for a non-null comment. A
     * null call therefore keeps the previous reply hint while sending with no reply target.
     */
    public void setHint(TikTokComment comment) {
        replyComment = comment;
        if (null != comment)
            mEditText.setHint("回复 " + comment.nickname + ":");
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
        return createPopupById(R.layout.layout_popup_comment);
    }

    public interface onSendListener {
        void onSendText(TikTokComment comment, String text);
    }
}
