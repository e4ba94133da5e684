package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;

import com.brameno.mdyjh.verification.widget.BlockPuzzleDialog;

/**
 * The slider check of BlockPuzzleDialog, for screens that only need to know it was passed.
 */
public class VerificationDialog extends BlockPuzzleDialog {

    public interface onVerifiedListener {
        void onVerified();
    }

    public VerificationDialog(Context context) {
        super(context);
    }

    public static VerificationDialog newInstance(Context context) {
        return new VerificationDialog(context);
    }

    public void setListener(onVerifiedListener listener) {
        setOnResultsListener(captchaVerification -> listener.onVerified());
    }
}
