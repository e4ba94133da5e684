package com.brameno.mdyjh.ui.view.imkeyboard

import android.view.View

/**
 * 处理点击切换按钮时,键盘/分享面板 的切换
 */
interface TogglePreHandleListener {
    /**
     * @param helper [KeyboardHelper]
     * @param view 被点击的控件
     * @param keyboardVisible 表示当前键盘是否显示
     * @param switchPanelVisible 表示其他分享面板是否显示
     * @return 返回true则表示本次点击被消费(内部不再执行键盘与分享面板切换逻辑)
     */
    fun onClickToggleButton(
        helper: KeyboardHelper,
        view: View,
        keyboardVisible: Boolean,
        switchPanelVisible: Boolean
    ): Boolean
}
