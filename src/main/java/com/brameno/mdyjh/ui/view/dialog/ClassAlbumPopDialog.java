/*
 * Drops a small popup below an anchor view that shows "年" or "月" and reports a tap on it. The
 * constructor fixes the width at 80dp, sets the label from the type argument, and wires the tap.
 * showPopupWindow shifts the popup left by half the anchor's width before showing it. Show and
 * dismiss slide the popup vertically by its own height over 350 ms.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.DensityUtils;

import razerdp.basepopup.BasePopupWindow;

public class ClassAlbumPopDialog extends BasePopupWindow {

    private OnClickListener mOnClickListener;

    public static ClassAlbumPopDialog newInstance(Context context, int type) {
        return new ClassAlbumPopDialog(context, type);
    }
    public ClassAlbumPopDialog(Context context, int type) {
        // dip2px turns 80dp into pixels for the current screen density; the height follows the
        // content.
        super(context, DensityUtils.dip2px(80.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        setOutSideDismiss(true);
        setAlignBackground(false);
        setListener();
        TextView tv_type = findViewById(R.id.tv_type);
        // Only type 0 gives "年"; any other value, negative ones included, gives "月".
        if (type == 0) {
            tv_type.setText("年");
        } else {
            tv_type.setText("月");
        }
    }

    @Override
    public void showPopupWindow(View anchor) {
        // The shift is worked out on each show from the anchor's current width; for a 200px-wide
        // anchor the offset is -100px. The anchor must already be laid out, or its width is 0 and
        // there is no shift.
        setOffsetX(-(anchor.getWidth()/2));
        super.showPopupWindow(anchor);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private void setListener() {
        findViewById(R.id.tv_type).setOnClickListener(view -> {
            if (null != mOnClickListener) {
                mOnClickListener.onClickType();
            }
            // The listener runs before dismiss, and the label itself does not change here; the
            // caller decides what the tap means.
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_class_album);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // The Y values go from -1 to 0 times the popup's own height, so it slides down into place
        // while slowing; the dismiss animation runs from 0 to -1 to slide back up.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1F, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(350);
        return translateAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, -1F);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(350);
        return translateAnimation;
    }

    public interface OnClickListener {
        void onClickType();
    }
}
