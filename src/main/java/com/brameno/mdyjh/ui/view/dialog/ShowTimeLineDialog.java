package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;

import com.brameno.mdyjh.R;

/**
 * Tells that the child's photos have been added to the timeline.
 */
public class ShowTimeLineDialog extends ShowTipsDialog {

    public ShowTimeLineDialog(Context context) {
        super(context, context.getString(R.string.timeline_tips_widgets));
    }

    public static ShowTimeLineDialog newInstance(Context context) {
        return new ShowTimeLineDialog(context);
    }
}
