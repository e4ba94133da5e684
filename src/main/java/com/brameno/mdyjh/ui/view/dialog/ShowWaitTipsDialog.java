/*
 * Shows a centred, full-width notice whose text is the tips string given to the constructor.
 * onCreate inflates layout_dialog_wait_tips, sizes the window, fills tv_tips and wires the close
 * button. Close, the back key and an outside touch all only dismiss it. The class offers no
 * callback, so callers cannot learn how it was closed.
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
public class ShowWaitTipsDialog extends Dialog {
    private Context mContext;
    private View mView;
    private String mTips;

    public ShowWaitTipsDialog(Context context, String tips) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mTips = tips;
    }

    public static ShowWaitTipsDialog newInstance(Context context, String tips) {
        return new ShowWaitTipsDialog(context, tips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_wait_tips, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);

        TextView tv_tips = (TextView) mView.findViewById(R.id.tv_tips);
        // A null tips string leaves the text view empty.
        tv_tips.setText(mTips);
        setListener();
    }

    private void setListener() {
        // Only tv_close gets a listener, and the dismiss() here triggers no callback.
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
