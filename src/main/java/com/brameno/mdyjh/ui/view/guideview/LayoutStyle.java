package com.brameno.mdyjh.ui.view.guideview;

import android.view.View;
import android.view.ViewGroup;

/**
 * How a guide places its decoration (a layout or a view) around the highlighted view.
 */
public abstract class LayoutStyle {

    protected int layoutRes = -1;
    protected View decoView;
    protected int offset;

    public LayoutStyle(int layoutRes, int offset) {
        this.layoutRes = layoutRes;
        this.offset = offset;
    }

    public LayoutStyle(int layoutRes) {
        this(layoutRes, 0);
    }

    public LayoutStyle(View decoView, int offset) {
        this.decoView = decoView;
        this.offset = offset;
    }

    public LayoutStyle(View decoView) {
        this(decoView, 0);
    }

    /**
     * Adds the decoration to containerView, placed against info.
     */
    public abstract void showDecorationOnScreen(ViewInfo info, ViewGroup containerView);
}
