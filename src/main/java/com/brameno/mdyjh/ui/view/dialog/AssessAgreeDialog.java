package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;

import com.brameno.mdyjh.R;

/**
 * Asks the parent to agree to the child's assessment; tv_ok reports the agreement.
 */
public class AssessAgreeDialog extends DeleteDialog {

    public AssessAgreeDialog(Context context) {
        super(context, context.getString(R.string.assess_agree_tips_widgets));
    }

    public static AssessAgreeDialog newInstance(Context context) {
        return new AssessAgreeDialog(context);
    }
}
