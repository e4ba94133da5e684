/*
 * Centered message dialog that shows the caller's text and can be closed by the user only through
 * tv_close, which dismisses it and then notifies an optional onDismiss listener.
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

public class ShowHCCommitDialog extends Dialog {
    private View mView;
    private String mMsg;
    private Context mContext;
    private onDismiss mListener;

    public ShowHCCommitDialog(Context context, String msg) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.mMsg = msg;
    }

    public static ShowHCCommitDialog newInstance(Context context, String mMsg) {
        return new ShowHCCommitDialog(context, mMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_hc_commit, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        // Overrides the outside-touch setting above: with the dialog not cancelable, neither the
        // back key nor an outside tap closes it, so tv_close is the user's only way out.
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        TextView tvMsg = mView.findViewById(R.id.tv_msg);
        // Shown as plain text with no formatting.
        tvMsg.setText(mMsg);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the callback runs after the dialog has
                // been asked to close.
                dismiss();
                if(null != mListener){
                    mListener.onDismiss();
                }
            }
        });
    }

    /**
     * Only the last listener set is kept; it is read when tv_close is tapped.
     */
    public void setListener(onDismiss listener){
        mListener = listener;
    }

    public interface onDismiss{
        void onDismiss();
    }

}
