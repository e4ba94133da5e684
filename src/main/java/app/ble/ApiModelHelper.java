/*
 * Static one-line wrappers around Android and AndroidX APIs: each method either builds a framework
 * object or forwards its arguments unchanged to a single framework call or field, and keeps no
 * state of its own.
 */
package app.ble;

import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.ComponentDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ApiModelHelper {

    public static JobWorkItem newJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static ShortcutInfo.Builder newShortcutInfoBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static OnBackInvokedDispatcher getBackInvokedDispatcher(final ComponentDialog componentDialog) {
        return componentDialog.getOnBackInvokedDispatcher();
    }

    public static void noOp() {
    }

    /**
     * Assigns the raw int to Configuration.colorMode without any range check, so whatever bits the
     * caller passes replace the whole field.
     */
    public static void setColorMode(Configuration configuration, int hdrConfig) {
        configuration.colorMode = hdrConfig;
    }

    /**
     * Passes all six arguments, in the same order, straight to the layout's
     * saveAttributeDataForStyleable and adds no checks.
     */
    public static void saveStyleableAttributes(CoordinatorLayout layout, Context context, int[] attrs, AttributeSet attrSet, TypedArray parentAttrs, int defStyleAttrParent, int defStyleResParent) {
        layout.saveAttributeDataForStyleable(context, attrs, attrSet, parentAttrs, defStyleAttrParent, defStyleResParent);
    }
}
