package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;

import com.brameno.mdyjh.R;

/**
 * Asks to leave the kindergarten; tv_ok reports the confirmation.
 */
public class QuitGardenDialog extends DeleteDialog {

    public QuitGardenDialog(Context context) {
        super(context, context.getString(R.string.quit_garden_tips_widgets));
    }

    public static QuitGardenDialog newInstance(Context context) {
        return new QuitGardenDialog(context);
    }
}
