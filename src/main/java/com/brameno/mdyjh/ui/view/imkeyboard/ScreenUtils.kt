/*
 * Holds Orientation, a source-only annotation that lets lint limit marked Int values to
 * Configuration's portrait and landscape constants.
 */
package com.brameno.mdyjh.ui.view.imkeyboard

import android.content.res.Configuration
import androidx.annotation.IntDef

object ScreenUtils {
    /**
     * Screen orientation, as Configuration gives it.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_LANDSCAPE)
    annotation class Orientation
}
