/*
 * Centered confirmation dialog with cancel and OK buttons. A callback stored through the public
 * setListener overload is told about OK just before the dialog closes. Cancel and outside taps
 * close it silently.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brameno.mdyjh.R;

public class AskBuyDialog extends Dialog {
    private Context mContext;
    private View mView;
    private onClickListener onClickListener;
    
    public static AskBuyDialog newInstance(Context context) {
        return new AskBuyDialog(context);
    }

    public AskBuyDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_ask_buy, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        /* 设置Dialog在窗口中间 */
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wlp);
        setListener();
    }
    
    /**
     * This private no-argument overload wires the buttons during onCreate; the public overload
     * with the same name only stores the callback.
     */
    private void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(view -> {
            // A null callback is allowed, and OK then behaves exactly like cancel.
            if(onClickListener != null) {
                onClickListener.onClickOk();
            }
            dismiss();
        });
    }
    
    public void setListener(AskBuyDialog.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    
    public interface onClickListener {
        void onClickOk();
    }
}
