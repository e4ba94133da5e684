/*
 * Shows a full-screen prompt from layout_dialog_buy_live that can only be left through its two
 * buttons, since back presses and outside touches are both disabled. onCreate inflates the layout,
 * sizes the window, then wires the buttons. A caller sets an onClickListener first to react to the
 * confirm path.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.jzvd.JZUtils;

import com.brameno.mdyjh.R;

public class BuyLiveDialog extends Dialog {

    private Context mContext;
    private View mView;
    private onClickListener onClickListener;

    public BuyLiveDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
    }

    public static BuyLiveDialog newInstance(Context context) {
        return new BuyLiveDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before setListener, because findViewById in the listeners
        // searches this content.
        setContentView(mView = View.inflate(mContext, R.layout.layout_dialog_buy_live, null));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // MATCH_PARENT on both axes plus zero decor padding makes the layout cover the whole
        // screen.
        params.width   = WindowManager.LayoutParams.MATCH_PARENT;
        params.height  = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
        setListener();
    }

    private void setListener() {
        // Cancel also finishes the Activity that JZUtils.scanForActivity finds from mContext, so
        // the host screen closes too.
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dismiss();
            JZUtils.scanForActivity(mContext).finish();
        });
        // The callback runs before dismiss; with no listener set, the button only closes the
        // dialog.
        findViewById(R.id.tv_negative).setOnClickListener(view -> {
            if (null != onClickListener) {
                onClickListener.onClickOk();
            }
            dismiss();
        });
    }
    public void setListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public interface onClickListener {
        void onClickOk();
    }
}
