/*
 * Builds a progress bar drawable with a light grey track under a green fill, both with 2-pixel
 * rounded corners.
 */
package com.brameno.mdyjh.uni.res.drawable

import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity

object ProgressBarGenerate {

    fun create(): LayerDrawable {
        val trackBg = GradientDrawable().apply {
            setColor(0xFFF5F5F5.toInt())
            cornerRadius = 2F
        }
        val progressBg = GradientDrawable().apply {
            setColor(0xFF4CAF50.toInt())
            cornerRadius = 2F
        }
        // The clip shows the fill from the left in proportion to its level, from 0 to 10000, so
        // 5000 shows half.
        val clipProgressBg = ClipDrawable(progressBg, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        return LayerDrawable(arrayOf<Drawable>(trackBg, clipProgressBg)).apply {
            // ProgressBar finds the track and the fill layer by these ids.
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
        }
    }
}
