/*
 * Shows a centred, full-width question dialog with a message, an optional tips line, and cancel
 * and OK buttons. onCreate inflates the layout, sizes the window, fills the texts and wires both
 * buttons. Each button dismisses the dialog first and then reports through the optional
 * OnClickListener: onCancel for cancel, onOK for OK. Closing by an outside touch or the back key
 * calls neither method.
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
import android.widget.TextView;

import com.brameno.mdyjh.R;

/**
 * dec：称重量答题
 */
public class ShowWeighAnswerDialog extends Dialog {
    private Context mContext;
    private View mView;
    private String msg;
    private String tips;
    /**
     * This is optional; without it both buttons only dismiss.
     */
    private OnClickListener onClickListener;

    public ShowWeighAnswerDialog(Context context, String msg, String tips) {
        super(context, R.style.dialogStyle);
        mContext = context;
        this.msg = msg;
        this.tips = tips;
    }

    public static ShowWeighAnswerDialog newInstance(Context context, String msg, String tips) {
        return new ShowWeighAnswerDialog(context, msg, tips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_weigh_answer, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);

        TextView tv_msg = (TextView) mView.findViewById(R.id.tv_message);
        tv_msg.setText(msg);
        // TextUtils.isEmpty treats null and "" alike, so a missing tips string hides tv_tips with
        // GONE and takes it out of the layout. A string of spaces is not empty and is shown.
        if (TextUtils.isEmpty(tips)) {
            mView.findViewById(R.id.tv_tips).setVisibility(View.GONE);
        } else {
            TextView tv_tips = (TextView) mView.findViewById(R.id.tv_tips);
            tv_tips.setText(tips);
        }
        setListener();
    }

    private void setListener() {
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both handlers dismissal comes before the callback, so the listener runs after
                // the dialog has been asked to close.
                dismiss();
                if (null != onClickListener)
                    onClickListener.onCancel();
            }
        });
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != onClickListener)
                    onClickListener.onOK();
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public interface OnClickListener {
        void onCancel();

        void onOK();
    }
}
