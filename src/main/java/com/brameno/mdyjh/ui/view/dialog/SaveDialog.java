/*
 * Centered confirm dialog with OK and cancel buttons that forward the choice to one onOK listener.
 * The back key and outside touch are both disabled, so the two buttons are the only way to close
 * it.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brameno.mdyjh.R;

public class SaveDialog extends Dialog {

    private Context mContext;
    private View mView;
    private onOK listener;

    public static SaveDialog newInstance(Context context) {
        return new SaveDialog(context);
    }

    public SaveDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView = View.inflate(mContext, R.layout.layout_dialog_save, null));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);

        setListener();
    }

    private void setListener() {
        // Both buttons dismiss first and then notify, so the callback runs while the dialog is
        // already closing. With no listener set, the buttons just close it.
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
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

    public void setListener(SaveDialog.onOK listener) {
        this.listener = listener;
    }

    /**
     * onOK is called for the OK button and onCancel for the cancel button, once per tap.
     */
    public interface onOK {
        void onOK();
        void onCancel();
    }
}
