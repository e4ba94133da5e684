/*
 * No-op KeyboardStateObserver base, so subclasses override onStateChanged only when they need it.
 */
package com.brameno.mdyjh.ui.view.imkeyboard

/**
 * [KeyboardStateObserver]的空实现
 */
open class SimpleKeyboardStateObserver : KeyboardStateObserver {
    override fun onStateChanged(
        helper: KeyboardHelper,
        keyboardVisible: Boolean,
        switchPanelVisible: Boolean,
        @ScreenUtils.Orientation orientation: Int
    ) = Unit
}
