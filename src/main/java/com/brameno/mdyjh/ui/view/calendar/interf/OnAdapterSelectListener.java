package com.brameno.mdyjh.ui.view.calendar.interf;

/**
 * 日历视图中的Adapter回调到View中刷新日历日期状态的接口
 */
public interface OnAdapterSelectListener {
    /**
     * 取消选中状态
     */
    void cancelSelectState();

    /**
     * 更新选中状态
     */
    void updateSelectState();
}
