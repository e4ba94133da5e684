/*
 * Shows a blocking, centred dialog from layout_dialog_stop using the ProcessDialog style. It keeps
 * the layout's own size, because only the gravity is changed, and it sets no click listeners.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brameno.mdyjh.R;

public class StopDialog extends Dialog {
    private Context mContext;
    private View mView;

    public StopDialog(Context context) {
        super(context, R.style.ProcessDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_stop, null);
        setContentView(mView);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // With both flags off, neither back nor an outside touch closes it; only a dismiss() call
        // from its owner does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
