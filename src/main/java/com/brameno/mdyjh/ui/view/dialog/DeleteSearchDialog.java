package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;

import com.brameno.mdyjh.R;

/**
 * Asks to clear the search history; tv_ok reports the confirmation.
 */
public class DeleteSearchDialog extends DeleteDialog {

    public DeleteSearchDialog(Context context) {
        super(context, context.getString(R.string.delete_search_tips_widgets));
    }

    public static DeleteSearchDialog newInstance(Context context) {
        return new DeleteSearchDialog(context);
    }
}
