/*
 * Centered two-button dialog: cancel only closes it, while ok closes it and then calls quit() on
 * an optional listener. Nothing else is shown or returned.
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

public class ShowHCSaveDialog extends Dialog {
    private View mView;
    private Context mContext;
    /**
     * Typed with the nested OnClickListener below, which hides View's and DialogInterface's
     * interfaces of that name, so the button handlers spell out View.OnClickListener.
     */
    private OnClickListener onClickListener;

    public ShowHCSaveDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
    }

    public static ShowHCSaveDialog newInstance(Context context) {
        return new ShowHCSaveDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_hc_save, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls quit(); with no listener set, ok behaves like
                // cancel.
                dismiss();
                if(onClickListener != null){
                    onClickListener.quit();
                }
            }
        });
    }

    /**
     * Only the last listener set is kept, and it is read when ok is tapped.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void quit();
    }

}
