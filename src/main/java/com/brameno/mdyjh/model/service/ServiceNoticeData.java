/*
 * Holds a notice with its type, text, button text and training id.
 */
package com.brameno.mdyjh.model.service;

import android.text.TextUtils;

// 首页通知 数据
public class ServiceNoticeData {
    public int      type;
    public String   content;
    public String   button_content;
    public String   training_id; // 培训
    /**
     * True when any of the three strings is null or empty; type is not checked.
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(content) || TextUtils.isEmpty(button_content) || TextUtils.isEmpty(training_id);
    }
}
