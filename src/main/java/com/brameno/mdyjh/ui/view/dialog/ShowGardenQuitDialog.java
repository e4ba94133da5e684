/*
 * Centered, full-width notice dialog built from layout_dialog_garden_quit, with a single close
 * button and no data or callbacks. Tapping tv_close or outside the dialog closes it.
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

public class ShowGardenQuitDialog extends Dialog {
    private View mView;
    private Context mContext;

    public ShowGardenQuitDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
    }

    public static ShowGardenQuitDialog newInstance(Context context) {
        return new ShowGardenQuitDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_garden_quit, null);
        setContentView(mView);
        setCanceledOnTouchOutside(true);
        // Centered at screen width and content height; zero decor padding lets the layout reach
        // both edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        setListener();
    }

    private void setListener() {
        // The only handler; closing reports nothing back to the caller.
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
