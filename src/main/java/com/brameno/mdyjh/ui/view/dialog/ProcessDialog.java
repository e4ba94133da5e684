/*
 * Centered wait dialog that shows a tip text and falls back to a stock waiting string when the
 * text is empty or null. setText may be called before or after the dialog is shown: before
 * onCreate it only stores the text, and afterwards it also updates the label.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brameno.mdyjh.R;

public class ProcessDialog extends Dialog {

    private Context mContext;
    private String tips;
    private boolean outside;

    private View mView;

    /**
     * Leaves outside false, so this dialog cannot be closed by the back key or by a touch outside.
     */
    public ProcessDialog(@NonNull Context context) {
        super(context, R.style.ProcessDialog);
        mContext = context;
    }

    public ProcessDialog(@NonNull Context context, String msg, boolean outside) {
        super(context, R.style.ProcessDialog);
        mContext = context;
        tips = msg;
        this.outside = outside;
    }

    public void setText(String p_tips) {
        tips = p_tips;
        // mView is null until onCreate runs; in that case the stored text is applied in onCreate.
        if(mView != null) {
            TextView tips_tv = mView.findViewById(R.id.tv_tips);
            if (tips_tv != null) {
                tips_tv.setText(tips);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView =  View.inflate(mContext, R.layout.layout_dialog_transparent, null));

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
        // The one flag controls both back-key cancel and cancel on outside touch.
        setCancelable(outside);
        setCanceledOnTouchOutside(outside);

        TextView tips_tv = mView.findViewById(R.id.tv_tips);
        if (TextUtils.isEmpty(tips)) {
            tips_tv.setText(mContext.getString(R.string.text_wait));
        } else {
            tips_tv.setText(tips);
        }
    }
}
