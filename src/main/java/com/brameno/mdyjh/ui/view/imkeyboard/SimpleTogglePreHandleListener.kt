/*
 * Default listener returning false, so every toggle click falls through to KeyboardHelper's own
 * switching.
 */
package com.brameno.mdyjh.ui.view.imkeyboard

import android.view.View

open class SimpleTogglePreHandleListener : TogglePreHandleListener {
    override fun onClickToggleButton(
        helper: KeyboardHelper,
        view: View,
        keyboardVisible: Boolean,
        switchPanelVisible: Boolean
    ) = false
}
