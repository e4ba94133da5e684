/*
 * Shows a centred confirmation with a caller-supplied message and two buttons. The text passed to
 * the constructor is placed into tv_msg in onCreate. Confirm calls the registered onClickListener
 * and then dismisses; cancel, or a touch outside, only dismisses.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brameno.mdyjh.R;

public class DeleteDialog extends Dialog {

    private Context mContext;
    private View mView;
    private String text;
    private onClickListener onClickListener;

    public DeleteDialog(Context context, String text) {
        super(context, R.style.dialogStyle);
        mContext = context;
        this.text = text;
    }

    public static DeleteDialog newInstance(Context context, String text) {
        return new DeleteDialog(context, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView = View.inflate(mContext, R.layout.layout_dialog_delete, null));
        // An outside touch closes the dialog without calling onClickOk, the same as tv_cancel.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width   = WindowManager.LayoutParams.MATCH_PARENT;
        params.height  = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);

        TextView tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
        // The message is set once in onCreate, so changing text later has no effect on a dialog
        // that is already created.
        tv_msg.setText(text);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            if (null != onClickListener) {
                // The callback runs before dismiss; with no listener set, tv_ok only closes the
                // dialog.
                onClickListener.onClickOk();
            }
            dismiss();
        });
    }
    public void setListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public interface onClickListener {
        void onClickOk();
    }
}
