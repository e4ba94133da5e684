package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;

import com.brameno.mdyjh.R;

/**
 * Asks to delete a printed audio; tv_ok reports the confirmation.
 */
public class DeleteAudioDialog extends DeleteDialog {

    public DeleteAudioDialog(Context context) {
        super(context, context.getString(R.string.delete_audio_tips_widgets));
    }

    public static DeleteAudioDialog newInstance(Context context) {
        return new DeleteAudioDialog(context);
    }
}
