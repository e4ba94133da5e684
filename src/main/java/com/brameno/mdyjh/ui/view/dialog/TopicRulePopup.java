/*
 * Popup showing the topic voting rules from a layout, closed by its close icon or by a tap
 * outside.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;

import com.brameno.mdyjh.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The rules of topic voting; iv_close or a tap outside closes it.
 */
public class TopicRulePopup extends BasePopupWindow {

    public static TopicRulePopup newInstance(Context context) {
        return new TopicRulePopup(context);
    }

    public TopicRulePopup(Context context) {
        super(context);
        // A tap outside the content closes the popup, in addition to iv_close.
        setOutSideDismiss(true);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_popup_topic_rule);
    }
}
