/*
 * Centered dialog that asks for a choice between two radio buttons plus a typed reason, then hands
 * both to a listener. The confirm button's label comes from the constructor. Confirm validates in
 * order: first that a radio button is checked, then that the trimmed reason is not empty. On
 * either failure it shows a toast and stays open. Cancel and outside taps just dismiss without
 * calling the listener.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.utils.ToastUtils;

public class AdminReasonDialog extends Dialog {
    private View mView;
    private Context mContext;
    private EditText ev_reason;
    private String ok_text;
    /**
     * Optional; when null, a valid confirm still dismisses but reports nothing.
     */
    private onReasonListener mOnReasonListener;
    private RadioButton rb_market;
    private RadioButton rb_teacher;

    public AdminReasonDialog(Context context, String ok_text) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.ok_text = ok_text;
    }

    public static AdminReasonDialog newInstance(Context context,
                                                String ok_text) {
        return new AdminReasonDialog(context, ok_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_admin_reason, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        /* 设置Dialog在窗口中间 */
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wlp);
        // Views are looked up only in onCreate, so ev_reason and the radio buttons are null until
        // the dialog has been created.
        ev_reason = mView.findViewById(R.id.ev_reason);
        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(ok_text);
        rb_market = mView.findViewById(R.id.rb_market);
        rb_teacher = mView.findViewById(R.id.rb_teacher);
        setListener();
    }

    /**
     * Can be set before or after showing, since the listener is only read when confirm is tapped.
     */
    public void setOnReasonListener(onReasonListener mOnReasonListener) {
        this.mOnReasonListener = mOnReasonListener;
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
            public void onClick(View view) {
                // 0 means nothing chosen; rb_market is checked first, so it gives 11 even if
                // rb_teacher is also checked, otherwise rb_teacher gives 12.
                int type = 0;
                if (rb_market.isChecked()) type = 11;
                else if (rb_teacher.isChecked()) type = 12;
                if (type == 0) {
                    ToastUtils.showToast("请选择驳回至哪里");
                    return;
                }
                // Trimming makes whitespace-only input such as three spaces count as empty, so it
                // is rejected.
                String reason = ev_reason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showToast("理由不能为空");
                    return;
                }
                if (!TextUtils.isEmpty(reason)) {
                    if (mOnReasonListener != null) {
                        mOnReasonListener.onSendReasonListener(type, ev_reason.getText().toString().trim());
                    }
                    // Dismiss runs only on the valid path, after the listener returns, so a failed
                    // check keeps the user's input on screen.
                    dismiss();
                }
            }
        });
    }

    /**
     * type is 11 or 12 as chosen on confirm, and reason is trimmed and non-empty.
     */
    public interface onReasonListener {
        void onSendReasonListener(int type, String reason);
    }
}
