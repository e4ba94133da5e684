/*
 * Bottom dialog with three actions on one local file path: send it to a WeChat chat, save it, or
 * cancel. Every click on these buttons runs its action and then dismisses the dialog. Sending
 * builds a file message through the WeChat open SDK and hands it to the app-wide API object.
 * Saving is only reported to the optional listener, which does the work.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

/**
 * Bottom dialog for a local file: send it to a WeChat friend, or save it (reported to the
 * listener).
 */
public class ShareFileDialog extends Dialog implements View.OnClickListener {

    public interface onSaveListener {
        void onSave();
    }

    private final Context mContext;
    private final String mPath;
    private onSaveListener mListener;

    public ShareFileDialog(Context context, String path) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mPath = path;
    }

    public static ShareFileDialog newInstance(Context context, String path) {
        return new ShareFileDialog(context, path);
    }

    public void setListener(onSaveListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.layout_dialog_share_file, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        // All three buttons share this dialog's onClick, which tells them apart by id.
        view.findViewById(R.id.tv_weixin).setOnClickListener(this);
        view.findViewById(R.id.tv_save).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin:
                shareToWeixin();
                break;
            case R.id.tv_save:
                if (mListener != null) {
                    mListener.onSave();
                }
                break;
            // tv_cancel lands here and only dismisses below.
            default:
                break;
        }
        dismiss();
    }

    private void shareToWeixin() {
        WXFileObject fileObject = new WXFileObject();
        // The SDK is given the path, not the file contents.
        fileObject.filePath = mPath;
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        // The chat shows the file name, so a path ending in /docs/report.pdf gives report.pdf.
        msg.title = new File(mPath).getName();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction string tags this request, and two sends in the same millisecond
        // would share it.
        req.transaction = "file" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the file to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MDApplication.getInstance().getWXAPI().sendReq(req);
    }
}
