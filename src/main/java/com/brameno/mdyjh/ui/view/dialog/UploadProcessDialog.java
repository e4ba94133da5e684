/*
 * Shows a progress dialog for a multi-item upload, with a seek bar and an "index/total" counter,
 * and the user cannot cancel it. The caller shows it and then feeds progress through setProcess.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brameno.mdyjh.R;

public class UploadProcessDialog extends Dialog {

    private Context mContext;

    private int max_size;

    private View mView;

    private TextView tv_index;
    private SeekBar seek_bar;

    public static UploadProcessDialog newInstance(Context context, int max_size) {
        return new UploadProcessDialog(context, max_size);
    }

    public UploadProcessDialog(Context context, int max_size) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.max_size = max_size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_process, null);

        setContentView(mView);

        // Neither an outside tap nor the back key closes it, so the caller must dismiss it when
        // the upload ends.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);

        seek_bar = mView.findViewById(R.id.seek_bar);
        tv_index = mView.findViewById(R.id.tv_index);
        tv_index.setText("0/" + max_size);
    }

    /**
     * Views are bound in onCreate, so this only works after the dialog has been shown. process is
     * a fraction scaled by 100, so 0.37 gives progress 37. index is zero-based, so index 2 with
     * max_size 5 displays "3/5".
     */
    public void setProcess(double process, int index) {
        seek_bar.setProgress((int) (process * 100));
        tv_index.setText((index + 1) + "/" + max_size);
    }
}
