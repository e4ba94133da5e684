/*
 * Animates a view's padding as an androidx Transition. Start padding comes from
 * generatePaddingRect, and end padding from getPaddingRectByTag, falling back to
 * generatePaddingRect. createAnimator drives top with a ValueAnimator and moves left, right and
 * bottom by the same fraction. It pins exact start and end padding when the animation starts and
 * ends.
 */
package com.brameno.mdyjh.ui.view.imkeyboard

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.transition.Transition
import androidx.transition.TransitionValues

/**
 * 填充布局变化动画
 */
class PaddingTransition : Transition() {
    
    companion object {
        private const val PROPNAME_PADDING = "imkeyboard:paddingtransition:padding"
    }
    
    override fun captureStartValues(transitionValues: TransitionValues) {
        // Start values always come from generatePaddingRect, never from the tag.
        transitionValues.values[PROPNAME_PADDING] =
            generatePaddingRect(transitionValues.view)
    }
    
    override fun captureEndValues(transitionValues: TransitionValues) {
        // When no tagged Rect exists, both captures use the same source, so an unchanged padding
        // produces equal Rects and no animator.
        transitionValues.values[PROPNAME_PADDING] =
            getPaddingRectByTag(transitionValues.view) ?: generatePaddingRect(
                transitionValues.view
            )
    }
    
    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        
        // Either value is null when the view is absent from one scene, so there is nothing to
        // interpolate.
        if (startValues == null || endValues == null) {
            return null
        }
        
        val view = endValues.view
        
        // Rect equality compares all four sides, so any single changed side is enough to animate.
        val startPadding = startValues.values[PROPNAME_PADDING] as Rect?
        val endPadding = endValues.values[PROPNAME_PADDING] as Rect?
        
        if (startPadding == null || endPadding == null || startPadding == endPadding) {
            return null
        }
        
        // Only top is the animated value; each other side adds its delta times the fraction, e.g.
        // left 10 to 30 at fraction 0.5 gives 10 + 10 = 20.
        val animator = ValueAnimator.ofInt(startPadding.top, endPadding.top).apply {
            
            val paddingLeftDis = endPadding.left - startPadding.left
            val paddingRightDis = endPadding.right - startPadding.right
            val paddingBottomDis = endPadding.bottom - startPadding.bottom
            
            // Resets the view to the start padding before the first frame, so the animation begins
            // from the captured start state.
            doOnStart {
                view.setPaddingRelative(
                    startPadding.left,
                    startPadding.top,
                    startPadding.right,
                    startPadding.bottom
                )
            }
            
            addUpdateListener {
                // Using the animator's own fraction keeps the other sides in step with top under
                // the same interpolator.
                val fraction = it.animatedFraction
                view.setPaddingRelative(
                    startPadding.left.mapValue(
                        paddingLeftDis,
                        fraction
                    ),
                    it.animatedValue as Int,
                    startPadding.right.mapValue(paddingRightDis, fraction),
                    startPadding.bottom.mapValue(
                        paddingBottomDis,
                        fraction
                    )
                )
            }
            
            // Writes the exact end padding even if the last frame fell short, and also when the
            // animator is cancelled.
            doOnEnd {
                view.setPaddingRelative(
                    endPadding.left,
                    endPadding.top,
                    endPadding.right,
                    endPadding.bottom
                )
            }
        }
        
        return animator
    }
    
    
    /**
     * The product is truncated toward zero, e.g. 10.mapValue(-5, 0.5f) is 10 + (-2) = 8.
     */
    private fun Int.mapValue(maxChangeValue: Int, fraction: Float) =
        this + (maxChangeValue * fraction).toInt()
    
}
