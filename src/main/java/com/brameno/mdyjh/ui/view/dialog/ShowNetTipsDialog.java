package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brameno.mdyjh.R;

/**
 * Warns that the network is not Wi-Fi before uploading; reports going on (tv_ok) or not
 * (tv_cancel, back or a tap outside).
 */
public class ShowNetTipsDialog extends Dialog {

    public interface onClickListener {
        void onOk();

        void onCancel();
    }

    private Context mContext;
    private onClickListener mListener;

    public ShowNetTipsDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
    }

    public static ShowNetTipsDialog newInstance(Context context) {
        return new ShowNetTipsDialog(context);
    }

    public void setListener(onClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.layout_dialog_delete, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        ((TextView) view.findViewById(R.id.tv_msg)).setText(R.string.net_tips_widgets);
        setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancel());
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onOk();
            }
        });
    }
}
