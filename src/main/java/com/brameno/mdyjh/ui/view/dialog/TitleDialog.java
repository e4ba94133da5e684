/*
 * Shows a centred, full-width input dialog with a title, a text field whose hint is the given
 * text, and cancel and OK buttons. onCreate builds the views and keeps the field in et_content for
 * the OK handler. Cancel and an outside touch only dismiss. OK rejects blank input with a toast
 * and keeps the dialog open; otherwise it passes the typed text to the optional listener and then
 * dismisses.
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

/**
 * dec： 弹出框
 */
public class TitleDialog extends Dialog {
    private Context mContext;
    private View mView;
    private String mTitle;
    private String mContent;
    private onClickListener onClickListener;

    private EditText et_content;

    public TitleDialog(Context context, String title, String text) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mTitle = title;
        mContent = text;
    }

    public static TitleDialog newInstance(Context context, String title, String text) {
        return new TitleDialog(context, title, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_title, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);

        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_title.setText(mTitle);
        et_content = (EditText) mView.findViewById(R.id.et_content);
        // The constructor's text becomes only a hint, so the field starts empty and OK needs typed
        // input.
        et_content.setHint(mContent);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            // The check trims the text, but the listener receives it untrimmed. For example, "  ab
            // " passes and is delivered with its spaces, while "   " is rejected.
            if(TextUtils.isEmpty(et_content.getText().toString().trim())){
                ToastUtils.showToast("内容不能为空");
                return;
            }
            if (null != onClickListener)
                onClickListener.onClickOk(et_content.getText().toString());
            dismiss();
        });
    }

    public void setListener(TitleDialog.onClickListener listener) {
        onClickListener = listener;
    }

    public interface onClickListener {
        void onClickOk(String content);
    }
}
