/*
 * Centered confirmation dialog that shows msg inserted into the msg_is string and reports an OK
 * tap to an optional listener. The caller may set the listener before or after show, because it is
 * read only when OK is tapped; cancel, OK and an outside tap all close it.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brameno.mdyjh.R;

import java.text.MessageFormat;

public class ShowConfirmDialog extends Dialog {

    private View mView;
    private Context mContext;
    private String msg;
    private onClickListener onClickListener;

    public ShowConfirmDialog(Context context, String msg) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.msg = msg;
    }

    public static ShowConfirmDialog newInstance(Context context, String msg) {
        return new ShowConfirmDialog(context, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_confirm, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        TextView tvMsg = mView.findViewById(R.id.tv_msg);
        // MessageFormat fills the numbered placeholder in msg_is with msg; a single quote in the
        // template is read as a MessageFormat escape.
        tvMsg.setText(MessageFormat.format(mContext.getString(R.string.msg_is), msg));
        setListener();
    }

    private void setListener() {
        // Cancel only closes; OK calls the listener first and then dismisses, so the callback runs
        // while the dialog is still showing.
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            if(onClickListener != null){
                onClickListener.onClickOk();
            }
            dismiss();
        });
    }
    /**
     * Overload of the private no-argument setListener: this one stores the callback, the other
     * wires the buttons.
     */
    public void setListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener{
        void onClickOk();
    }

}
