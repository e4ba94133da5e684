package com.brameno.mdyjh.ui.view.calendar.component;

/**
 * 日历视图的状态：当前月、上月、下月和点击状态，利用这个可以控制特定情况下日期的显示
 */
public enum State {
    CURRENT_MONTH,//当前月
    PAST_MONTH,//上个月
    NEXT_MONTH,//下个月
    /**
     * SELECT is a click state rather than a month, unlike the three values above.
     */
    SELECT,// 点击状态
}
