/*
 * Centered, full-width dialog for typing a reason or message and sending it to a listener. The
 * caller supplies the confirm button's label, and an optional starting text fills the input.
 * Confirming with only blank input shows a toast and keeps the dialog open. Views are looked up in
 * onCreate, so the input and buttons exist only once the dialog has been shown.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.ToastUtils;

public class ReasonDialog extends Dialog {
    private Context mContext;
    private String ok_text;
    private String content;
    private EditText ev_reason;

    private View mView;
    private onReasonListener mOnReasonListener;

    public static ReasonDialog newInstance(Context context, String p_ok_text, String p_content) {
        return new ReasonDialog(context, p_ok_text, p_content);
    }

    public static ReasonDialog newInstance(Context context, String p_ok_text) {
        return new ReasonDialog(context, p_ok_text);
    }

    /**
     * Leaves content null, so the input starts empty.
     */
    public ReasonDialog(Context context, String p_ok_text) {
        super(context, R.style.dialogStyle);
        mContext = context;
        ok_text = p_ok_text;
    }


    public ReasonDialog(Context context, String p_ok_text, String p_content) {
        super(context, R.style.dialogStyle);
        mContext = context;
        ok_text = p_ok_text;
        content = p_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView = View.inflate(mContext, R.layout.layout_dialog_reason, null));
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);

        ev_reason = mView.findViewById(R.id.ev_reason);
        ev_reason.setText(content);
        // Only when the confirm label is exactly 留言 does the input get a hint, which says messages
        // are sent after review.
        if (ok_text.equals("留言")) {
            ev_reason.setHint("留言将在审核后发出，欢迎留下您的足迹！");
        }
        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(ok_text);
        setListener();
    }

    public void setOnReasonListener(onReasonListener onReasonListener) {
        mOnReasonListener = onReasonListener;
    }

    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before both the check and the callback, so "  hi  " is sent
                // as "hi" and input made only of spaces counts as empty.
                if (!TextUtils.isEmpty(ev_reason.getText().toString().trim())) {
                    if (mOnReasonListener != null) {
                        mOnReasonListener.onSendReasonListener(ev_reason.getText().toString().trim());
                    }
                    // Dismisses even when no listener is set; the typed text is then not passed
                    // anywhere.
                    dismiss();
                } else {
                    ToastUtils.showToast("内容不能为空");
                }
            }
        });
    }

    /**
     * Receives the trimmed, non-empty text once per successful confirm.
     */
    public interface onReasonListener {
        void onSendReasonListener(String reason);
    }
}
