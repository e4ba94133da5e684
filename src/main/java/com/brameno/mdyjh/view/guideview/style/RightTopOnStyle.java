/*
 * Positions a decoration view over a target area described by a ViewInfo, lining its bottom edge
 * up a fixed offset above the target's bottom. The view is added hidden, moved once its first
 * layout pass reveals its height, and shown only after the next pass, so it never appears at a
 * wrong spot.
 */
package com.brameno.mdyjh.view.guideview.style;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.brameno.mdyjh.ui.view.guideview.LayoutStyle;
import com.brameno.mdyjh.ui.view.guideview.ViewInfo;

public class RightTopOnStyle extends LayoutStyle {

    public RightTopOnStyle(int layoutRes, int horizontalOffset) {
        super(layoutRes, horizontalOffset);
    }

    public RightTopOnStyle(int layoutRes) {
        super(layoutRes);
    }

    public RightTopOnStyle(View view, int horizontalOffset) {
        super(view, horizontalOffset);
    }

    public RightTopOnStyle(View view) {
        super(view);
    }

    @Override
    public void showDecorationOnScreen(final ViewInfo info, ViewGroup containerView) {
        // Reuses a view set earlier. Otherwise it inflates one with the container as parent, not
        // attached, so it gets the container's layout params type, which the FrameLayout cast
        // below relies on.
        if (decoView == null) {
            decoView = LayoutInflater.from(containerView.getContext()).inflate(layoutRes, containerView, false);
        }
        containerView.addView(decoView);
        // Kept invisible until the height is known and the margin applied.
        decoView.setVisibility(View.INVISIBLE);

        decoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first because requestLayout below starts another layout pass that would
                // otherwise run this listener again.
                RightTopOnStyle.this.decoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) decoView.getLayoutParams();
                params.leftMargin = 0;
                //覆盖到目标View上
                params.topMargin = info.offsetY + info.height - RightTopOnStyle.this.decoView.getHeight() - offset;
                decoView.requestLayout();
                decoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This runs after the layout that applies the new margin, so the view
                        // becomes visible already in its final position.
                        decoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        decoView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }
}
