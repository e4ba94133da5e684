/*
 * Four-item menu (scan, photo, invite, order) that behaves like MorePopupWindow but uses its own
 * layout and hides no item based on user info. Each tap reports a TYPE_ code to the listener and
 * closes the menu. showPopupWindow offsets the menu left from the anchor, and show and dismiss
 * slide horizontally over 350 ms.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * dialog : 用于显示更多弹框
 */
public class ParentMorePopupWindow extends BasePopupWindow {

    public static final int TYPE_SCAN = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_INVITE = 3;
    /**
     * Order is 4 here, not 5 as in MorePopupWindow, so a handler that serves both menus must know
     * which one sent the code.
     */
    public static final int TYPE_ORDER = 4;
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onClickType(int type);
    }

    public static ParentMorePopupWindow newInstance(Context context) {
        return new ParentMorePopupWindow(context);
    }

    public ParentMorePopupWindow(Context context) {
        super(context, DensityUtils.dip2px(150), ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutSideDismiss(true);
        setAlignBackground(false);
        setListener();
    }

    @Override
    public void showPopupWindow(View anchorView) {
        // Integer division drops the odd pixel, so a 60px or a 61px anchor both give 30, and the
        // menu moves left by its width minus 30.
        int halfAnchorWidth = anchorView.getWidth() / 2;
        int popupWidth = getWidth();
        setOffsetX(-(popupWidth - halfAnchorWidth));
        super.showPopupWindow(anchorView);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Each handler calls the listener before dismiss, and it still dismisses when no listener is
     * set.
     */
    private void setListener() {
        findViewById(R.id.tv_scan).setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClickType(TYPE_SCAN);
            }
            dismiss();
        });
        findViewById(R.id.tv_photo).setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClickType(TYPE_PHOTO);
            }
            dismiss();
        });
        findViewById(R.id.tv_invite).setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClickType(TYPE_INVITE);
            }
            dismiss();
        });
        findViewById(R.id.tv_order).setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClickType(TYPE_ORDER);
            }
            dismiss();
        });
    }
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_parent_more);
    }
    @Override
    protected Animation onCreateShowAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        return animation;
    }
    @Override
    protected Animation onCreateDismissAnimation() {
        // Slides from its place to one of its own widths to the right as it closes, with the same
        // decelerating 350 ms timing as the show animation.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        return animation;
    }
}
