package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;

import com.brameno.mdyjh.R;

/**
 * Tells that an assessment stage (alias) is still going on.
 */
public class AssessHavingDialog extends ShowTipsDialog {

    public AssessHavingDialog(Context context, String alias) {
        super(context, context.getString(R.string.assess_having_tips_widgets, alias));
    }

    public static AssessHavingDialog newInstance(Context context, String alias) {
        return new AssessHavingDialog(context, alias);
    }
}
