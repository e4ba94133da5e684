/*
 * Shows a centered dialog that cannot be cancelled, holding a SeekBar used as a progress bar. Its
 * maximum is the given size times 100, and the bar is hidden when that size is zero. Callers move
 * the bar with setProcess and may reset the range with setMax.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.brameno.mdyjh.R;

public class showProcessDialog extends Dialog {
    private Context mContext;
    private View mView;
    private int maxProcess;
    private SeekBar seek_bar;

    public showProcessDialog(@NonNull Context context, int max_size) {
        super(context, R.style.dialogStyle);
        mContext = context;
        // Example: max_size 5 gives a maximum of 500, so setProcess(250) shows half; progress is
        // counted in hundredths of max_size.
        maxProcess = max_size * 100;
    }

    public static showProcessDialog newInstance(Context context, int max_size) {
        return new showProcessDialog(context, max_size);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_update_process, null);
        setContentView(mView);
        setCanceledOnTouchOutside(false);
        // Neither a back press nor an outside touch closes it, so the caller must dismiss it
        // itself.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);

        seek_bar = mView.findViewById(R.id.seek_bar);
        seek_bar.setMax(maxProcess);
        seek_bar.setProgress(0);
        if (maxProcess == 0) {
            seek_bar.setVisibility(View.GONE);
        } else {
            seek_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like setProcess, this needs seek_bar from onCreate, so call it only after the dialog has
     * been shown; it also resets progress to 0.
     */
    public void setMax(int max) {
        this.maxProcess = max * 100;
        seek_bar.setMax(maxProcess);
        seek_bar.setProgress(0);
        if (maxProcess == 0) {
            seek_bar.setVisibility(View.GONE);
        } else {
            seek_bar.setVisibility(View.VISIBLE);
        }
    }

    public void setProcess(int process) {
        seek_bar.setProgress(process);
        Log.d("process", String.valueOf(process));
    }
}
