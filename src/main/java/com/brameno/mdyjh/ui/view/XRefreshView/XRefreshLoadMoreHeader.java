/*
 * Header view that inflates a different layout but repeats the animated-header behaviour:
 * IHeaderCallBack state calls update a hint text and start or stop a frame animation on the image.
 * The normal and ready hints are hard-coded string literals; the refreshing and finish texts come
 * from string resources. Animation start and stop are posted to the image view's queue, so they
 * run after the current call. Drag progress and refresh time are ignored. Construction throws
 * ClassCastException if the layout's image does not hold an AnimationDrawable.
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

public class XRefreshLoadMoreHeader extends LinearLayout implements IHeaderCallBack {

    private ViewGroup mContent;
    private TextView mHintTextView;

    private ImageView mAnimationImageView;
    private AnimationDrawable mAnimationDrawable;

    public XRefreshLoadMoreHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshLoadMoreHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_xrefresh_load_more_header, this);
        mAnimationImageView = findViewById(R.id.animation_img);
        // Requires the layout's animation_img drawable to be an AnimationDrawable, or this cast
        // fails during construction.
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
        // The literal text does not follow the app's resource localisation. The image visibility
        // is left unchanged from the previous state.
        mHintTextView.setVisibility(View.VISIBLE);
        mHintTextView.setText("下拉查看历史记录");
    }

    @Override
    public void onStateReady() {
        mHintTextView.setVisibility(View.VISIBLE);
        mHintTextView.setText("松开加载数据");
    }

    @Override
    public void onStateRefreshing() {
        mAnimationImageView.setVisibility(View.VISIBLE);
        // Start is deferred while selectDrawable(0) runs immediately, so a restarted animation
        // always begins at the first frame.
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
        // The message stays visible on failure or when refreshCount is 0 or negative. On success
        // with a positive count, such as 5, the image and text are both hidden. The animation is
        // stopped either way.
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
        // Measured height, which is 0 before this view has been laid out.
        return getMeasuredHeight();
    }
}
