/*
 * Centered dialog for layout_dialog_gift: the back button only closes it, while the more button
 * tries to open the url_gift page in WebSignActivity and then closes. The page opens only when
 * UserUtils.checkLogin passes for mContext.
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
import com.brameno.mdyjh.ui.activity.webview.WebSignActivity;
import com.brameno.mdyjh.utils.UserUtils;

public class ShowGiftDialog extends Dialog {
    private View mView;
    private Context mContext;

    public ShowGiftDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
    }

    public static ShowGiftDialog newInstance(Context context) {
        return new ShowGiftDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(mContext, R.layout.layout_dialog_gift, null);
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
        findViewById(R.id.iv_back).setOnClickListener(view -> dismiss());
        // The dialog closes even when the login check fails and no page opens.
        findViewById(R.id.iv_more).setOnClickListener(view -> {
            onGift();
            dismiss();
        });
    }

    private void onGift() {
        // On a failed check onGift just returns; whatever checkLogin does for a logged-out user
        // happens inside that call.
        if (!UserUtils.checkLogin(mContext)) {
            return;
        }
        // Started from mContext, the constructor's context, with a fixed page title.
        mContext.startActivity(WebSignActivity.newIntent(mContext, mContext.getString(R.string.url_gift), "新人专享"));
    }

}
