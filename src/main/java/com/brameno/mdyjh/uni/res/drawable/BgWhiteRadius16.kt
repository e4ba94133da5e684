/*
 * Builds a new white background with 16-pixel rounded corners on each call.
 */
package com.brameno.mdyjh.uni.res.drawable

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

object BgWhiteRadius16 {

    fun create(): GradientDrawable {
        return GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 16F
        }
    }
}
