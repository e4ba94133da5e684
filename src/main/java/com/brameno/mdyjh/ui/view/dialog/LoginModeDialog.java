/*
 * Bottom sheet that lets the user switch login method. It takes the method currently in use and,
 * in onCreate, shows only the other option: the phone entry when the current mode is
 * LOGIN_PASSWORD, and the password entry otherwise, with tv_weixin left as the layout has it. A
 * tap on an option reports the chosen PhoneLoginActivity mode to the listener and closes the
 * dialog, while a tap on other_view only closes it.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.activity.set.PhoneLoginActivity;

public class LoginModeDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    /**
     * Only compared against LOGIN_PASSWORD, so any other value, including LOGIN_PHONE or
     * LOGIN_WEIXIN, makes the password option show.
     */
    private int login_type;
    private Context context;
    private onLoginModeListener onLoginModeListener;

    public interface onLoginModeListener {
        void onLoginModeListener(int type);
    }

    public static LoginModeDialog newInstance(Context context, int login_type) {
        return new LoginModeDialog(context, login_type);
    }

    public LoginModeDialog(Context context, int login_type) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.login_type = login_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.layout_login_mode, null);
        setContentView(rootView);

        setCanceledOnTouchOutside(true);
        // Full width, content height and bottom gravity; clearing the decor view's padding removes
        // the window's default inset so the layout spans the whole width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        if (login_type == PhoneLoginActivity.LOGIN_PASSWORD) {
            rootView.findViewById(R.id.tv_phone).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_pwd).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.tv_pwd).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_phone).setVisibility(View.GONE);
        }
        setListener();
    }

    private void setListener() {
        rootView.findViewById(R.id.other_view).setOnClickListener(this);
        rootView.findViewById(R.id.tv_weixin).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pwd).setOnClickListener(this);
        rootView.findViewById(R.id.tv_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.other_view:
                dismiss();
                break;
            case R.id.tv_phone:
                onLoginMode(PhoneLoginActivity.LOGIN_PHONE);
                break;
            case R.id.tv_pwd:
                onLoginMode(PhoneLoginActivity.LOGIN_PASSWORD);
                break;
            case R.id.tv_weixin:
                onLoginMode(PhoneLoginActivity.LOGIN_WEIXIN);
                break;
            default:
                break;
        }
    }

    /**
     * The listener runs before dismiss; with no listener set, the tap only closes the dialog.
     */
    private void onLoginMode(int type) {
        if (onLoginModeListener != null) {
            onLoginModeListener.onLoginModeListener(type);
        }
        LoginModeDialog.this.dismiss();
    }

    public void setLoginModeListener(onLoginModeListener onLoginModeListener) {
        this.onLoginModeListener = onLoginModeListener;
    }
}
