/*
 * Bottom-anchored popup over a dimmed background that asks a yes or no question about one item,
 * identified by the position given through setPosition. Yes reports status 1 and no reports status
 * 0 to the listener, both with the stored position, and both then close the popup. The outer area
 * and the close button only close it. The window slides in from the bottom and leaves toward it.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.brameno.mdyjh.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class TopicChoicePopup extends BasePopupWindow {

    private onChoiceTopic mListener;
    /**
     * Stays 0 until setPosition is called, so a popup shown without that call reports position 0.
     */
    private int mPosition;

    public interface onChoiceTopic {
        void onClick(int position, int status);
    }

    public static TopicChoicePopup newInstance(Context context) {
        return new TopicChoicePopup(context);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TopicChoicePopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        setBackground(R.color.black40);
        bindViews();
        setListener();
    }

    private void setListener() {
        findViewById(R.id.other_view).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.tv_close).setOnClickListener(view -> {
            dismiss();
        });
        // The callback runs before dismiss, so the caller gets the answer while the popup is still
        // open. With no listener set, the tap only closes the popup.
        findViewById(R.id.rl_yes).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClick(mPosition, 1);
            }
            dismiss();
        });
        findViewById(R.id.rl_no).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClick(mPosition, 0);
            }
            dismiss();
        });
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setListener(onChoiceTopic mListener) {
        this.mListener = mListener;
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
        return createPopupById(R.layout.layout_popup_topic_choice);
    }

    private void bindViews() {

    }
}
