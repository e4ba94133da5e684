/*
 * Bottom-anchored input popup for live-session comments that can also reply to an earlier comment.
 * setHint records the comment being answered, or null for a new top-level comment, and sets the
 * matching hint. The send button then hands that stored comment and the typed text to the
 * listener. Like the homework popup, it opens the keyboard with itself and slides in and out from
 * the bottom.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.live.LiveComment;
import com.brameno.mdyjh.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class LiveCommentPopup extends BasePopupWindow {

    private EditText mEditText;
    /**
     * Target of the reply. It stays set until setHint is called again, so call setHint before each
     * show or a later send reuses the old target.
     */
    private LiveComment liveComment;
    private onSendListener mListener;
    public interface onSendListener {
        void onSendText(LiveComment liveComment, String text);
    }
    public LiveCommentPopup(Context context) {
        super(context);
        mEditText = findViewById(R.id.ed_input);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String content = mEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论不能为空");
            } else {
                dismiss();
                // The text was already read into content, so clearing the field here does not
                // change what the listener gets.
                mEditText.setText("");
                if (mListener != null) {
                    mListener.onSendText(liveComment, content);
                }
            }
        });
        setAdjustInputMethod(true);
        setAutoShowInputMethod(mEditText, true);
        setAdjustInputMode(R.id.ed_input, 655360);
        setPopupGravity(Gravity.BOTTOM);
    }
    public void setListener(onSendListener listener) {
        this.mListener = listener;
    }

    public void setHint(LiveComment liveComment) {
        this.liveComment = liveComment;
        if (liveComment == null) {
            mEditText.setHint("优质评论将会被优先展示");
        } else {
            mEditText.setHint("回复 " + liveComment.nickname + ":");
        }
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
