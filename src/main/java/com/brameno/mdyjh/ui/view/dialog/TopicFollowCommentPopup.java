/*
 * A bottom-anchored input popup for writing a topic comment or a reply to one. setHint records the
 * reply target, or null for a plain comment, and changes the hint to match. The send button
 * ignores empty input with a toast. Otherwise it closes the popup, clears the field and hands the
 * target and the text to the listener. The keyboard opens automatically, and the popup is set to
 * adjust for it.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.TopicFollowComment;
import com.brameno.mdyjh.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class TopicFollowCommentPopup extends BasePopupWindow {
    private EditText mEditText;
    /**
     * It is not reset after sending, so the next send keeps the same target until setHint is
     * called again.
     */
    private TopicFollowComment replyComment;
    private onSendListener mListener;

    public TopicFollowCommentPopup(Context context) {
        super(context);
        mEditText = (EditText) findViewById(R.id.ed_input);
        findViewById(R.id.tv_send).setOnClickListener(view -> {
            String content = mEditText.getText().toString();
            // Only empty text is rejected; whitespace-only input passes this check.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("评论不能为空");
                return;
            }
            // content was read before the field is cleared, so the listener still receives the
            // typed text.
            dismiss();
            mEditText.setText("");
            if (mListener != null)
                mListener.onSendText(replyComment, content);
        });
        setAdjustInputMethod(true);
        setAutoShowInputMethod(mEditText, true);
        setAdjustInputMode(R.id.ed_input, 655360);
        setPopupGravity(Gravity.BOTTOM);
    }

    public void setListener(onSendListener listener) {
        this.mListener = listener;
    }

    /**
     * Passing null switches back to a plain comment with the generic hint; otherwise the hint
     * names the replied-to user's nickname.
     */
    public void setHint(TopicFollowComment item) {
        replyComment = item;
        if (item == null) {
            mEditText.setHint("说点什么");
        } else {
            mEditText.setHint("回复 " + item.nickname + ":");
        }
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
        void onSendText(TopicFollowComment comment, String content);
    }
}
