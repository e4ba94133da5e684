/*
 * Builds a bottom-sheet popup that offers photo sources and reports the user's pick as an int
 * flag. The constructor looks up views in the layout from onCreateContentView, loads a remote
 * image into iv_image with Glide, and wires the buttons. Each button dismisses first, then passes
 * its TYPE_ constant to the OnClickListener the caller registered. Show and dismiss slide the
 * popup in from the bottom and back out.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brameno.mdyjh.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class CameraPopupDialog extends BasePopupWindow {
    /**
     * Flags delivered to OnClickListener.onClick; the caller compares against these values, so
     * changing one changes what every caller receives.
     */
    public static final int TYPE_ALBUM   = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_VIDEO  = 3;
    public static final int TYPE_PRINTER = 4;

    private OnClickListener mOnClickListener;

    public static CameraPopupDialog newInstance(Context context) {
        return new CameraPopupDialog(context);
    }
    public CameraPopupDialog(Context context) {
        super(context);
        // Outside touches do not close the popup, so iv_back and the three option buttons are the
        // ways out; the background behind it is blurred.
        setOutSideDismiss(false);
        setBlurBackgroundEnable(true);
        bindView();
        setListener();
    }

    private void bindView() {
        // findViewById here works only because the layout from onCreateContentView is in place
        // once super(context) returns.
        ImageView iv_image = findViewById(R.id.iv_image);
        Glide.with(getContext()).load("https://cdn.app.example/qzkj_gn_ptu.png").into(iv_image);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            dismiss();
        });
        // Mapping of views to flags: tv_photo sends TYPE_ALBUM (1), tv_camera_1 sends TYPE_PHOTO
        // (2), tv_camera_2 sends TYPE_VIDEO (3).
        findViewById(R.id.tv_photo).setOnClickListener(view -> {
            // Dismissal comes before the callback, so the listener runs with the popup already
            // closing; a null listener just closes it.
            dismiss();
            if (null != mOnClickListener) {
                mOnClickListener.onClick(TYPE_ALBUM);
            }
        });
        findViewById(R.id.tv_camera_1).setOnClickListener(view -> {
            dismiss();
            if (null != mOnClickListener) {
                mOnClickListener.onClick(TYPE_PHOTO);
            }
        });
        findViewById(R.id.tv_camera_2).setOnClickListener(view -> {
            dismiss();
            if (null != mOnClickListener) {
                mOnClickListener.onClick(TYPE_VIDEO);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_camera);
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

    public interface OnClickListener {
        void onClick(int flag);
    }
}
