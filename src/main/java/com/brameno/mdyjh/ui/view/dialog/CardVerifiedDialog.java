package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.activity.identify.IdentityVerifyActivity;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.WebViewUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * @ClassName CardVerifiedDialog
 * @Description 实名认证
 */
public class CardVerifiedDialog extends BasePopupWindow implements View.OnClickListener {

    private CheckBox cb_rule;
    private WebView webView;

    public CardVerifiedDialog(Context context) {
        super(context);
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_dialog_cardverified);
    }

    private void bindEvent(){
        webView = findViewById(R.id.web_view);
        WebViewUtils.initWebView(getContext(), webView);
        // The rule page starts loading as soon as the popup is built, before it is shown.
        webView.loadUrl(getContext().getString(R.string.url_verify_rule));

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_verify).setOnClickListener(this);
        findViewById(R.id.tv_rule).setOnClickListener(this);
        cb_rule = findViewById(R.id.cb_rule);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_verify:
                // Verify opens the real-name form and closes the popup once the terms box is ticked.
                // Otherwise a toast asks the user to read and accept the terms of service, and the
                // popup stays open.
                if (cb_rule.isChecked()){
                    getContext().startActivity(IdentityVerifyActivity.newIntent(getContext()));
                    dismiss();
                }else{
                    ToastUtils.showToast("请阅读服务条款并同意");
                }
                break;
        }
    }
}
