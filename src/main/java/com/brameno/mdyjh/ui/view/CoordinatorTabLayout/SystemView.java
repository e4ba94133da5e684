package com.brameno.mdyjh.ui.view.CoordinatorTabLayout;

import android.app.Activity;
import android.graphics.Rect;

/**
 * System bar sizes of a window.
 */
public class SystemView {

    /**
     * Height of the status bar in pixels: the top of the activity's visible window area, or the
     * system's status_bar_height while the window is not laid out yet.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
