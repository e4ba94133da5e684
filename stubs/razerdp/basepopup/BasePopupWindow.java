// Stand-in for BasePopup 2.x: BasePopupWindow, a PopupWindow over a dimmed background, by gravity or anchor.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

public abstract class BasePopupWindow {

    private static final int DEFAULT_BACKGROUND = 0x8f000000;

    private final Context mContext;
    private final View mContentView;
    private final MaskLayout mMaskLayout;
    private final PopupWindow mPopupWindow;
    private final int mWidth;
    private final int mHeight;

    private int mGravity = Gravity.NO_GRAVITY;
    private int mOffsetX;
    private boolean mOutSideDismiss = true;
    private boolean mAlignBackground;
    private boolean mBlurBackground;
    private EditText mAutoShowInputView;
    private Animation mShowAnimation;
    private Animation mDismissAnimation;
    private boolean mDismissing;
    private OnDismissListener mOnDismissListener;
    private View mBlurredView;

    public BasePopupWindow(Context context) {
        this(context, 0, 0);
    }

    /** width, height: the content's size (or MATCH_PARENT / WRAP_CONTENT); 0 keeps the layout's own. */
    public BasePopupWindow(Context context, int width, int height) {
        mContext = context;
        mWidth = width;
        mHeight = height;
        mContentView = onCreateContentView();
        mMaskLayout = new MaskLayout(context);
        mMaskLayout.setBackground(new ColorDrawable(DEFAULT_BACKGROUND));
        FrameLayout.LayoutParams lp = contentLayoutParams();
        mMaskLayout.addView(mContentView, lp);
        mPopupWindow = new PopupWindow(mMaskLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(() -> {
            mDismissing = false;
            clearBlur();
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View createPopupById(int layoutId) {
        // inflated into a throw-away FrameLayout so that the root keeps its layout_width/height
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    /** The Activity the popup was made with (null if it was made with another context). */
    public Activity getContext() {
        return getActivity();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /** The content's width: the one given to the constructor, else as last measured. */
    public int getWidth() {
        if (mWidth > 0) {
            return mWidth;
        }
        if (mContentView.getWidth() > 0) {
            return mContentView.getWidth();
        }
        return measureContent()[0];
    }

    // ---- settings ----

    public void setPopupGravity(int gravity) {
        mGravity = gravity;
    }

    public int getPopupGravity() {
        return mGravity;
    }

    public void setOutSideDismiss(boolean dismiss) {
        mOutSideDismiss = dismiss;
    }

    public void setAllowDismissWhenTouchOutside(boolean dismiss) {
        mOutSideDismiss = dismiss;
    }

    /** true: with an anchor, the background starts below the anchor instead of covering the screen. */
    public void setAlignBackground(boolean align) {
        mAlignBackground = align;
    }

    /** resId: a drawable or colour for the background behind the content; 0 for none. */
    public void setBackground(int resId) {
        Drawable background = resId == 0 ? null : ContextCompat.getDrawable(mContext, resId);
        mMaskLayout.setBackground(background);
    }

    /** Blurs the window behind the popup while it shows (Android 12 and later). */
    public void setBlurBackgroundEnable(boolean blur) {
        mBlurBackground = blur;
    }

    public void setOffsetX(int offsetX) {
        mOffsetX = offsetX;
    }

    /** true: the popup's window resizes above the soft keyboard. */
    public void setAdjustInputMethod(boolean adjust) {
        mPopupWindow.setSoftInputMode(adjust ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /** The window resizes above the soft keyboard, so the view with this id stays in sight. */
    public void setAdjustInputMode(int viewId, int flag) {
        // This stub ignores viewId and flag and only turns on resizing, while BasePopup uses them
        // to keep that view above the soft keyboard and to choose how the popup moves with it.
        setAdjustInputMethod(true);
    }

    public void setAutoShowInputMethod(EditText editText, boolean autoShow) {
        mAutoShowInputView = autoShow ? editText : null;
    }

    public void setShowAnimation(Animation animation) {
        mShowAnimation = animation;
    }

    public void setDismissAnimation(Animation animation) {
        mDismissAnimation = animation;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    // ---- show and dismiss ----

    /** Shows the content on the screen, placed by the popup gravity (centred when none). */
    public void showPopupWindow() {
        show(null);
    }

    /** Shows the content at the anchor: below it and at its left edge, or as the popup gravity says. */
    public void showPopupWindow(View anchorView) {
        show(anchorView);
    }

    public void showPopupWindow(int anchorViewResId) {
        Activity activity = getActivity();
        show(activity == null ? null : activity.findViewById(anchorViewResId));
    }

    private void show(View anchor) {
        Activity activity = getActivity();
        View parent = anchor != null ? anchor.getRootView()
                : activity != null ? activity.getWindow().getDecorView() : null;
        if (parent == null || isShowing()) {
            return;
        }
        if (parent.getWindowToken() == null) {
            // the window is not up yet: show once it is
            parent.post(() -> show(anchor));
            return;
        }
        int[] window = {parent.getWidth(), parent.getHeight()};
        int maskTop = 0;
        FrameLayout.LayoutParams lp = contentLayoutParams();
        if (anchor == null) {
            lp.gravity = mGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mGravity;
            lp.leftMargin = mOffsetX;
        } else {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            Rect anchorRect = new Rect(location[0], location[1],
                    location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
            if (mAlignBackground) {
                maskTop = anchorRect.bottom;
            }
            int[] size = measureContent();
            int gravity = Gravity.getAbsoluteGravity(mGravity, View.LAYOUT_DIRECTION_LTR);
            int x;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    x = anchorRect.left - size[0];
                    break;
                case Gravity.RIGHT:
                    x = anchorRect.right;
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    x = anchorRect.centerX() - size[0] / 2;
                    break;
                default:
                    x = anchorRect.left;
                    break;
            }
            int y;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    y = anchorRect.top - size[1];
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = anchorRect.centerY() - size[1] / 2;
                    break;
                default:
                    y = anchorRect.bottom;
                    break;
            }
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = x + mOffsetX;
            lp.topMargin = Math.max(0, y - maskTop);
        }
        mContentView.setLayoutParams(lp);
        mPopupWindow.setHeight(maskTop > 0 ? Math.max(0, window[1] - maskTop) : ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, maskTop);
        applyBlur(activity);
        Animation showAnimation = mShowAnimation != null ? mShowAnimation : onCreateShowAnimation();
        if (showAnimation != null) {
            mContentView.startAnimation(showAnimation);
        }
        if (mAutoShowInputView != null) {
            EditText editText = mAutoShowInputView;
            editText.requestFocus();
            editText.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        }
    }

    /** Plays the dismiss animation, if any, then closes the popup. */
    public void dismiss() {
        if (!isShowing() || mDismissing) {
            return;
        }
        hideInputMethod();
        Animation dismissAnimation = mDismissAnimation != null ? mDismissAnimation : onCreateDismissAnimation();
        if (dismissAnimation == null) {
            mPopupWindow.dismiss();
            return;
        }
        mDismissing = true;
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissAnimation.setAnimationListener(null);
                mContentView.post(() -> {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    mContentView.clearAnimation();
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.startAnimation(dismissAnimation);
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mMaskLayout.getWindowToken(), 0);
        }
    }

    private void applyBlur(Activity activity) {
        if (!mBlurBackground || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        mBlurredView = activity.getWindow().getDecorView();
        mBlurredView.setRenderEffect(RenderEffect.createBlurEffect(20f, 20f, Shader.TileMode.CLAMP));
    }

    private void clearBlur() {
        if (mBlurredView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mBlurredView.setRenderEffect(null);
        }
        mBlurredView = null;
    }

    // ---- layout ----

    private FrameLayout.LayoutParams contentLayoutParams() {
        ViewGroup.LayoutParams own = mContentView.getLayoutParams();
        int width = mWidth != 0 ? mWidth : own != null ? own.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = mHeight != 0 ? mHeight : own != null ? own.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        if (own instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) own;
            lp.rightMargin = margins.rightMargin;
            lp.bottomMargin = margins.bottomMargin;
        }
        return lp;
    }

    private int[] measureContent() {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        int widthSpec = lp != null && lp.width > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                : lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        mContentView.measure(widthSpec, heightSpec);
        return new int[]{mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight()};
    }

    private Activity getActivity() {
        Context context = mContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Fills the popup's window; a tap on it outside the content dismisses when allowed. */
    private class MaskLayout extends FrameLayout {
        MaskLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Rect content = new Rect();
                mContentView.getHitRect(content);
                if (!content.contains((int) event.getX(), (int) event.getY()) && mOutSideDismiss) {
                    dismiss();
                }
            }
            return true;
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
