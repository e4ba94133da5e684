/*
 * Footer view that inflates a layout with three child views: a completed view, an error view and a
 * progress bar. Each setter changes the visibility of its own child. When that child is made
 * VISIBLE, the setter also hides the other two, so callers switch the footer between states with a
 * single call. Passing GONE or INVISIBLE hides only that child and leaves the others as they were,
 * which can leave the footer empty.
 */
package com.brameno.mdyjh.ui.view.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brameno.mdyjh.R;

public class XAdapterViewFooter extends LinearLayout {

    private View mCompletedView;
    private View mErrorView;
    private View mProgressBar;

    public XAdapterViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XAdapterViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Because this view is passed as the root, the layout is attached to this view and inflate
        // returns this view. So the layout params set next are this footer's own: full width,
        // wrapped height.
        ViewGroup footerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_recyclerview_footer, this);
        footerView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        mCompletedView = footerView.findViewById(R.id.footer_completed);
        mErrorView = footerView.findViewById(R.id.footer_error);
        mProgressBar = footerView.findViewById(R.id.xrefreshview_footer_progressbar);
    }

    /**
     * The argument is a View visibility constant. Only VISIBLE hides the progress bar and the
     * error view; any other value changes just the completed view.
     */
    public void setCompletedViewVisible(int visible) {
        mCompletedView.setVisibility(visible);
        if (visible == VISIBLE) {
            mProgressBar.setVisibility(GONE);
            mErrorView.setVisibility(GONE);
        }
    }

    public void setErrorViewVisible(int visible) {
        mErrorView.setVisibility(visible);
        if (visible == VISIBLE) {
            mCompletedView.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
        }
    }

    public void setStartRefresh(int visible) {
        mProgressBar.setVisibility(visible);
        if (visible == VISIBLE) {
            mCompletedView.setVisibility(GONE);
            mErrorView.setVisibility(GONE);
        }
    }

    /**
     * This is the measured height, so it is 0 until this view has been through a measure pass.
     */
    public int getFooterHeight() {
        return getMeasuredHeight();
    }
}
