/*
 * Pull-to-refresh header implementing IHeaderCallBack that inflates a layout holding a
 * frame-animation image and a hint text. The refresh view calls the state methods as the gesture
 * moves from normal to ready, refreshing and finish, and each call sets the hint text. The
 * refreshing and finish methods also start or stop the frame animation. Both are posted to the
 * image view's message queue, so they run after the current call returns rather than at once. Drag
 * progress and refresh time are ignored. Construction throws ClassCastException if the image in
 * the layout does not hold an AnimationDrawable.
 */
package com.brameno.mdyjh.ui.view.XRefreshView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.view.XRefreshView.callback.IHeaderCallBack;

public class XRefreshAnimationHeader extends LinearLayout implements IHeaderCallBack {

    private ViewGroup mContent;
    private TextView mHintTextView;

    private ImageView mAnimationImageView;
    private AnimationDrawable mAnimationDrawable;

    public XRefreshAnimationHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshAnimationHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_xrefresh_animation_header, this);
        mAnimationImageView = findViewById(R.id.animation_img);
        // The cast ties this header to layouts whose animation_img source is an AnimationDrawable;
        // any other drawable fails here.
        mAnimationDrawable = (AnimationDrawable) mAnimationImageView.getDrawable();
        mHintTextView = findViewById(R.id.xrefreshview_header_hint_textview);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {

    }

    @Override
    public void onStateNormal() {
        // The image visibility is left as the previous state set it; only the hint text is reset
        // here.
        mHintTextView.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.xrefreshview_header_hint_normal);
    }

    @Override
    public void onStateReady() {
        mHintTextView.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.xrefreshview_header_hint_ready);
    }

    @Override
    public void onStateRefreshing() {
        mAnimationImageView.setVisibility(View.VISIBLE);
        // The start runs later on the view's queue, while the frame reset and text change below
        // run now. So the animation begins from the first frame.
        mAnimationImageView.post(new Runnable() {
            @Override
            public void run() {
                mAnimationDrawable.start();
            }
        });
        mAnimationDrawable.selectDrawable(0);
        mHintTextView.setText(R.string.xrefreshview_header_hint_loading);
    }

    @Override
    public void onStateFinish(boolean success) {
        mAnimationImageView.setVisibility(View.VISIBLE);
        mAnimationImageView.post(new Runnable() {
            @Override
            public void run() {
                mAnimationDrawable.stop();
            }
        });
        mHintTextView.setText(success ? R.string.xrefreshview_header_hint_loaded : R.string.xrefreshview_header_hint_loaded_fail);
    }

    @Override
    public void onStateFinish(boolean success, int refreshCount) {
        // On failure, or on success with a count of 0 or less, the image and message stay visible.
        // On success with a positive count, for example 3, both are hidden. In every case the
        // animation is stopped afterwards.
        if (!success || refreshCount <= 0) {
            mAnimationImageView.setVisibility(View.VISIBLE);
            mHintTextView.setVisibility(View.VISIBLE);
            mHintTextView.setText(success ? R.string.xrefreshview_header_hint_loaded : R.string.xrefreshview_header_hint_loaded_fail);
        } else {
            mAnimationImageView.setVisibility(View.GONE);
            mHintTextView.setVisibility(View.GONE);
        }
        mAnimationImageView.post(new Runnable() {
            @Override
            public void run() {
                mAnimationDrawable.stop();
            }
        });
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 until measured, so callers that size the header before layout get no height.
        return getMeasuredHeight();
    }
}
