/*
 * Callback that receives the animation frame that has finished.
 */
package com.brameno.mdyjh.ui.superlike;

public interface AnimationEndListener
{
    void onAnimationEnd(AnimationFrame frame);
}
