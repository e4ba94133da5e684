package com.brameno.mdyjh.ui.view.gvr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * STAND-IN. The real view renders a 360° panorama with Google VR (com.google.vr, not available
 * here); this one renders nothing of that and only shows the panorama image flat, scaled to fit.
 * A single tap is still reported to the listener set with setSingleClickListener.
 */
public class MonoscopicView extends AppCompatImageView {

    public interface OnSingleClickListener {
        void onSingleClick();
    }

    private static OnSingleClickListener sSingleClickListener;

    private final GestureDetector mGestureDetector;

    public MonoscopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (sSingleClickListener != null) {
                    sSingleClickListener.onSingleClick();
                }
                return true;
            }
        });
    }

    public static void setSingleClickListener(OnSingleClickListener listener) {
        sSingleClickListener = listener;
    }

    /**
     * @param uiView controls laid over the panorama (none here)
     */
    public void initialize(View uiView) {
    }

    public void loadImageFromBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        setImageDrawable(null);
        sSingleClickListener = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
