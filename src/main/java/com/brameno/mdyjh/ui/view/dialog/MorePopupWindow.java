/*
 * Small menu, 150dp wide, shown from an anchor view, offering scan, photo, invite, actv and order
 * actions. Each item reports its TYPE_ constant to the OnClickListener and then closes the menu.
 * The actv item is hidden when the current user's active_csauth is 0. showPopupWindow shifts the
 * menu left relative to the anchor before showing it, and both show and dismiss slide horizontally
 * over 350 ms.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * dialog : 用于显示更多弹框
 */
public class MorePopupWindow extends BasePopupWindow {

    /**
     * Codes passed to onClickType. ParentMorePopupWindow uses 4 for order where this uses 5, so a
     * handler has to know which menu sent a code.
     */
    public static final int TYPE_SCAN = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_INVITE = 3;
    public static final int TYPE_ACTV = 4;
    public static final int TYPE_ORDER = 5;
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onClickType(int type);
    }

    public static MorePopupWindow newInstance(Context context) {
        return new MorePopupWindow(context);
    }

    public MorePopupWindow(Context context) {
        super(context, DensityUtils.dip2px(150), ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutSideDismiss(true);
        setAlignBackground(false);
        setListener();

        // Read once at construction, so a later change in the user's info does not bring the
        // hidden item back on this instance.
        if (MDApplication.getInstance().getBasicUserInfo().active_csauth == 0) {
            findViewById(R.id.tv_actv).setVisibility(View.GONE);
        }
    }

    @Override
    public void showPopupWindow(View anchorView) {
        // The offset is minus (popup width minus half the anchor width). A 450px popup on a 60px
        // anchor gives -(450 - 30) = -420, which moves the menu 420px left of its default x;
        // measured from the anchor's left edge, its right edge then lands at the anchor's centre.
        int halfAnchorWidth = anchorView.getWidth() / 2;
        int popupWidth = getWidth();
        setOffsetX(-(popupWidth - halfAnchorWidth));
        super.showPopupWindow(anchorView);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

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
        findViewById(R.id.tv_actv).setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClickType(TYPE_ACTV);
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
        return createPopupById(R.layout.layout_popup_more);
    }
    @Override
    protected Animation onCreateShowAnimation() {
        // Starts one of its own widths to the right (fromX 1 relative to self) and slides into
        // place, slowing at the end; the dismiss animation runs the reverse.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        return animation;
    }
    @Override
    protected Animation onCreateDismissAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        return animation;
    }
}
