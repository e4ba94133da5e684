/*
 * Shows a centred, full-width tip dialog with a single OK button. Neither the back key nor an
 * outside touch can cancel it. OK dismisses the dialog and then calls the optional onOK callback.
 * Of the two setListener overloads, the one that also relabels the button reads mView, which is
 * only assigned in onCreate, so it must be called after show().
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
public class ShowTipsDialog extends Dialog {
    private Context mContext;
    private View mView;
    private onOK listener;
    private String mTips;

    public ShowTipsDialog(Context context, String tips) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mTips = tips;
    }

    public static ShowTipsDialog newInstance(Context context, String tips) {
        return new ShowTipsDialog(context, tips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_tips, null);
        setContentView(mView);
        // With both flags off, the dialog can only close through OK or an explicit dismiss() call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);

        TextView tv_tips = (TextView) mView.findViewById(R.id.tv_tips);
        tv_tips.setText(mTips);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            dismiss();
            // Dismissing first means the callback runs after the dialog has been asked to close.
            if (listener != null) listener.onOK();
        });
    }

    public void setListener(onOK listener) {
        this.listener = listener;
    }

    public void setListener(String txt, onOK listener) {
        // mView is null until onCreate runs, so calling this overload before show() throws a
        // NullPointerException.
        TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
        tv_ok.setText(txt);
        this.listener = listener;
    }

    public interface onOK {
        void onOK();
    }
}
