/*
 * Shows a fixed, centred, full-width tip dialog from layout_dialog_topic_tips that carries no data
 * of its own. onCreate inflates the layout and sizes the window. The OK button, the back key and
 * an outside touch all just dismiss it, and no result is reported to the caller.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brameno.mdyjh.R;

public class ShowTopicTipsDialog extends Dialog {
    private Context mContext;
    private View mView;

    public ShowTopicTipsDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
    }

    public static ShowTopicTipsDialog newInstance(Context context) {
        return new ShowTopicTipsDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_topic_tips, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        // The window attributes are edited in place and then written back with setAttributes; that
        // write applies the centre gravity and the full width.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_ok).setOnClickListener(view -> dismiss());
    }
}
