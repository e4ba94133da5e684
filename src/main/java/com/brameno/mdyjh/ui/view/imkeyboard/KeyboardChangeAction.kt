/*
 * Restricts annotated Ints, at source level only, to KeyboardHelper's orientation, height and
 * three IME-state change-action constants.
 */
package com.brameno.mdyjh.ui.view.imkeyboard

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    KeyboardHelper.CHANGE_ACTION_ORIENTATION, KeyboardHelper.CHANGE_ACTION_HEIGHT,
    KeyboardHelper.CHANGE_ACTION_IME_STATE_SHOW,
    KeyboardHelper.CHANGE_ACTION_IME_STATE_HIDE,
    KeyboardHelper.CHANGE_ACTION_IME_STATE_PENDING
)
annotation class KeyboardChangeAction
