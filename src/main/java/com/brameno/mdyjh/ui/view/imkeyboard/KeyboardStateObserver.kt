package com.brameno.mdyjh.ui.view.imkeyboard

/**
 * 键盘和分享面板状态观察者
 */
interface KeyboardStateObserver {
    /**
     * 当前[helper]状态发生改变
     * @param helper [KeyboardHelper]
     * @param keyboardVisible 表示当前键盘是否显示
     * @param switchPanelVisible 表示其他分享面板是否显示
     * @param orientation 屏幕方向
     */
    fun onStateChanged(
        helper: KeyboardHelper,
        keyboardVisible: Boolean,
        switchPanelVisible: Boolean,
        @ScreenUtils.Orientation orientation: Int
    )
}
