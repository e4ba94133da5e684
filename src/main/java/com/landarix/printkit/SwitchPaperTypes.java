package com.landarix.printkit;

// 纸张类型
public enum SwitchPaperTypes {
    SINGLE(1),          // 单页模式
    BLACK_LABEL(2),         // 标签模式（黑线定位）
    A4_ROLL(3),           // A4 卷纸模式
    SMALL_SIZE_ROLL(4),    // 小尺寸卷纸模式
    RED_BLACK(5);     //  红黑标模式

    /**
     * value starts at 1, one more than ordinal(): SINGLE has value 1 and ordinal 0.
     */
    public int value;

    SwitchPaperTypes(int i) {
        value = i;
    }
}
