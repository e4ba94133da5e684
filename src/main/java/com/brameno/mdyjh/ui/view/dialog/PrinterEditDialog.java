/*
 * Centered two-button dialog. Its OK and cancel buttons both close it and then report the choice
 * through the onOK listener. Layout and window size are set in onCreate, so they take effect when
 * the dialog is first shown.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brameno.mdyjh.R;

public class PrinterEditDialog extends Dialog {

    private View mView;
    private Context mContext;
    private onOK listener;

    public interface onOK {
        void onOK();
        void onCancel();
    }

    public static PrinterEditDialog newInstance(Context context) {
        return new PrinterEditDialog(context);
    }
    public PrinterEditDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_printer_edit, null);
        setContentView(mView);

        setCanceledOnTouchOutside(true);
        // Called after setCanceledOnTouchOutside(true), this stops the back key from cancelling,
        // so the two buttons are the way out that reports a result.
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            // Dismiss comes before the callback, and no callback fires if the dialog is closed any
            // other way.
            dismiss();
            if (listener != null) {
                listener.onOK();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setListener(onOK listener) {
        this.listener = listener;
    }
}
