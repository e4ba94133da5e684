/*
 * Bottom sheet for booking a download, shown over the black40 background. setText records whether
 * a booking is already made and sets the button label to match. While that flag is false, a tap on
 * the button calls the listener; once it is true, the tap does nothing. The close icon only
 * dismisses, and the popup does not close itself after a request.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.brameno.mdyjh.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PrinterDownloadPopup extends BasePopupWindow {

    /**
     * Starts false, so the button stays active until setText(true) is called.
     */
    private boolean is_download;
    private onPrinterDownloadListener mListener;
    public interface onPrinterDownloadListener {
        void onGetDownload();
    }

    public PrinterDownloadPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        setBackground(R.color.black40);
        bindEvent();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_printer_download);
    }

    private void bindEvent() {
        findViewById(R.id.tv_order).setOnClickListener(view -> {
            // Only setText changes is_download, so every tap before that call reaches the listener
            // again.
            if (mListener != null && !is_download) {
                mListener.onGetDownload();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
    }

    public void setText(boolean is_download) {
        this.is_download = is_download;
        TextView textView = findViewById(R.id.tv_order);
        if (is_download) {
            textView.setText("已成功预约下载");
        } else {
            textView.setText("预约下载");
        }
    }

    public void setListener(onPrinterDownloadListener listener) {
        this.mListener = listener;
    }
}
