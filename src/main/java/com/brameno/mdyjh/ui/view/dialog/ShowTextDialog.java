/*
 * Displays a centred, full-width message dialog with cancel and OK buttons, built in onCreate from
 * the text given to the constructor. Cancel and an outside touch only dismiss it. OK first calls
 * the optional onClickListener and then dismisses. setListener(listener) may be called before or
 * after show(), because the callback is read only at click time.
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

/**
 * dec： 只有文本的dialog
 */
public class ShowTextDialog extends Dialog {
    private Context mContext;
    private View mView;
    private String msg;
    /**
     * Stays null unless setListener(listener) is called; in that case OK just dismisses.
     */
    private onClickListener onClickListener;

    public ShowTextDialog(Context context, String text) {
        super(context, R.style.dialogStyle);
        mContext = context;
        msg = text;
    }

    public static ShowTextDialog newInstance(Context context, String text) {
        return new ShowTextDialog(context, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_text, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);

        TextView tv_msg = (TextView) mView.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            // The callback runs before dismiss(), so the dialog is still showing while it runs.
            if (null != onClickListener) {
                onClickListener.onClickOk();
            }
            dismiss();
        });
    }

    public void setListener(ShowTextDialog.onClickListener listener) {
        onClickListener = listener;
    }

    public interface onClickListener {
        void onClickOk();
    }
}
