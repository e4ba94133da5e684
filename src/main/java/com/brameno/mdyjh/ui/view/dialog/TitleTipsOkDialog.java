/*
 * Shows a centered, full-width dialog with a title, a tips message and one confirm button; the
 * three texts given to the constructor are put into the inflated views in onCreate. Tapping the
 * button closes the dialog and then runs the callback set through setListener, if there is one.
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

public class TitleTipsOkDialog extends Dialog {

    private Context mContext;
    private View    mView;
    private onOK listener;
    /**
     * These texts are read only in onCreate, so the views show whatever the constructor received.
     */
    private String mTitle, mTips, mOk;

    public interface onOK {
        void onOK();
    }

    public static TitleTipsOkDialog newInstance(Context context, String title, String tips, String ok) {
        return new TitleTipsOkDialog(context, title, tips, ok);
    }

    public TitleTipsOkDialog(Context context, String title, String tips, String ok) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.mTips = tips;
        this.mTitle = title;
        this.mOk = ok;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_title_tips_ok, null);
        setContentView(mView);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With the decor view's padding removed, the MATCH_PARENT width reaches the window edges
        // instead of stopping at whatever padding the theme adds.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);

        TextView tv_title = mView.findViewById(R.id.tv_title);
        tv_title.setText(mTitle);
        TextView tv_tips = mView.findViewById(R.id.tv_tips);
        tv_tips.setText(mTips);
        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(mOk);

        setListener();
    }

    private void setListener() {
        // The listener field is read at tap time, so setListener may be called before or after the
        // dialog is shown. Dismissal comes first, so the callback runs with the dialog already
        // closing.
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            dismiss();
            if (listener == null) {
                return;
            }
            listener.onOK();
        });
    }

    public void setListener(onOK listener) {
        this.listener = listener;
    }

}
