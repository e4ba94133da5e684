package com.brameno.mdyjh.ui.view.imkeyboard

import android.graphics.Rect
import android.view.View
import com.brameno.mdyjh.R

/**
 * Keyboard and switch-panel helper: the kinds of layout change it reports
 * ([KeyboardChangeAction]) and the ways a screen makes room for the keyboard ([KeyboardType]).
 */
class KeyboardHelper {
    companion object {
        const val CHANGE_ACTION_ORIENTATION = 1
        const val CHANGE_ACTION_HEIGHT = 2
        const val CHANGE_ACTION_IME_STATE_SHOW = 3
        const val CHANGE_ACTION_IME_STATE_HIDE = 4
        const val CHANGE_ACTION_IME_STATE_PENDING = 5

        /** Room is made by a dummy view of the keyboard's height. */
        const val TYPE_DUMMY = 0

        /** Room is made by resizing the layout (its bottom padding). */
        const val TYPE_RESIZE = 1
    }
}

/**
 * The padding a view is to end up with, as set in its tag by the helper; null when none is set.
 */
fun getPaddingRectByTag(view: View): Rect? = view.getTag(R.id.imkeyboard_padding_rect) as? Rect

/**
 * The view's current padding (start, top, end, bottom).
 */
fun generatePaddingRect(view: View): Rect =
    Rect(view.paddingStart, view.paddingTop, view.paddingEnd, view.paddingBottom)
