/*
 * Centered confirm dialog that formats msg into the bind_tips string, colors the msg part blue,
 * and calls an optional listener on OK before closing. Cancel or an outside tap only closes it.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brameno.mdyjh.R;

import java.text.MessageFormat;

public class ShowMsgDialog extends Dialog {

    private View mView;
    private Context mContext;
    private String msg;
    private onClickListener onClickListener;

    public ShowMsgDialog(Context context, String msg) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.msg = msg;
    }

    public static ShowMsgDialog newInstance(Context context, String msg) {
        return new ShowMsgDialog(context, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_msg, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        TextView tvMsg = mView.findViewById(R.id.tv_msg);
        String text = MessageFormat.format(mContext.getString(R.string.bind_tips), msg);
        SpannableString string = new SpannableString(text);
        int color = Color.parseColor("#229eed");
        // The span starts at the fixed index 7, so it covers msg only when bind_tips places its
        // argument after exactly seven characters; e.g. a 4-character msg colors indices 7 to 11,
        // and an end past the text length makes setSpan throw.
        string.setSpan(new ForegroundColorSpan(color), 7, msg.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setText(string);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        // The listener runs before dismiss, so the callback sees the dialog still showing.
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            if(onClickListener != null){
                onClickListener.onClickOk();
            }
            dismiss();
        });
    }
    /**
     * Only the last listener set is kept; it is read when OK is tapped.
     */
    public void setListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener{
        void onClickOk();
    }
}
