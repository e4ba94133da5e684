/*
 * Shows a popup anchored at the top centre with two options, which report type 1 or 2 to an
 * OnClickListener and close the popup. The show and dismiss animations are rebuilt from the
 * current popup gravity on every showPopupWindow call, so a gravity change made before showing
 * changes the animation.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.brameno.mdyjh.R;

import razerdp.basepopup.BasePopupWindow;

public class WebViewPrinterPopupWindow extends BasePopupWindow {

    private OnClickListener mOnClickListener;

    public static WebViewPrinterPopupWindow newInstance(Context context) {
        return new WebViewPrinterPopupWindow(context);
    }

    public WebViewPrinterPopupWindow(Context context) {
        super(context);

        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setOutSideDismiss(true);
        setAlignBackground(false);
        setBackground(0);
        setListener();
    }

    @Override
    public void showPopupWindow(View v) {
        // The animations must be set before super.showPopupWindow starts the show animation.
        initAnimate();
        super.showPopupWindow(v);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private void setListener() {
        findViewById(R.id.tv_1).setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClickType(1);
            }
            dismiss();
        });
        findViewById(R.id.tv_2).setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClickType(2);
            }
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_webview_printer);
    }

    // Slide in from and out to the side given by the popup gravity
    private void initAnimate() {
        // Each axis yields an offset as a fraction of the parent size. With the constructor's
        // gravity of TOP|CENTER_HORIZONTAL, x is 0 and y is 1.0. On show the popup moves from an
        // offset of one parent height to its own place, and on dismiss it moves back to 1.0.
        int gravity = getPopupGravity();
        float startX, startY, toX, toY;

        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
            case Gravity.START:
                startX = 1.0f;
                toX = 1.0f;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                startX = -1.0f;
                toX = -1.0f;
                break;
            default:
                startX = 0.0f;
                toX = 0.0f;
                break;
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                startY = 1.0f;
                toY = 1.0f;
                break;
            case Gravity.BOTTOM:
                startY = -1.0f;
                toY = -1.0f;
                break;
            default:
                startY = 0.0f;
                toY = 0.0f;
                break;
        }

        // startX and startY feed the show animation, which ends at the popup's own position. toX
        // and toY feed the dismiss animation, which starts there.
        setShowAnimation(createTranslateAnimate(startX, 0f, startY, 0f));
        setDismissAnimation(createTranslateAnimate(0f, toX, 0f, toY));
    }

    /**
     * All four values are fractions of the parent's width or height, and each animation lasts 500
     * ms.
     */
    public Animation createTranslateAnimate(float startX, float toX, float startY, float toY) {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, startX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, startY, Animation.RELATIVE_TO_PARENT, toY
        );
        ta.setDuration(500);
        return ta;
    }

    public interface OnClickListener {
        void onClickType(int type);
    }
}
