/*
 * Binds an Alipay withdrawal account. It loads the user's real name into the form, sends a
 * verification code when asked, and submits the name, account and code through the presenter. The
 * bind button is enabled only while both the account and code fields hold non-blank text, and
 * onAddAlipayInfo checks the same rule again before it submits. A 60-second countdown on the code
 * button keeps the button disabled and shows the seconds left, until the countdown finishes or the
 * code request fails. A successful save opens the result screen with the name and account and
 * closes this one, while a failure to load the real name shows a network message and closes the
 * screen.
 */
package com.brameno.mdyjh.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.RealUserInfo;
import com.brameno.mdyjh.presenter.WithdrawBindPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.countdowntimer.CountDownTimerSupport;
import com.brameno.mdyjh.utils.countdowntimer.OnCountDownTimerListener;
import com.brameno.mdyjh.view.IWithdrawBindView;

/**
 * 绑定提现的账户信息（支付宝）
 */
public class AlipayBindActivity extends BaseMvpSlideActivity<WithdrawBindPresenter>
        implements View.OnClickListener, IWithdrawBindView {
    private ProcessDialog loadingDialog = null;
    /**
     * Created in processLogic; onGetCode and onGetCodeError check it for null, and onDestroy stops
     * it.
     */
    private CountDownTimerSupport mCodeTimer = null;
    private EditText ev_account, ev_code;
    private TextView tv_code;

    public static Intent newIntent(Context context) {
        return new Intent(context, AlipayBindActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_alipay_bind);
    }

    @Override
    protected WithdrawBindPresenter createPresenter() {
        return new WithdrawBindPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_account = get(R.id.ev_account);
        ev_code = get(R.id.ev_code);
        tv_code = get(R.id.tv_code);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_code).setOnClickListener(this);
        get(R.id.tv_rule).setOnClickListener(this);
        get(R.id.tv_bind).setOnClickListener(this);
        ev_account.addTextChangedListener(mTextWatcher);
        ev_code.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void processLogic() {
        // The real name is required: onGetRealNameResp closes the screen if the name comes back
        // missing or blank.
        if (mvpPresenter != null)
            mvpPresenter.onGetRealName();
        mCodeTimer = new CountDownTimerSupport();
        mCodeTimer.setCountDownInterval(1000);
        mCodeTimer.setMillisInFuture(60000);
        mCodeTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so the number shown is whole seconds,
                // rounded down after 1 ms is taken off: 60000 ms left shows 59, and 1000 ms shows
                // 0.
                int i = (int) (millisUntilFinished - 1) / 1000;
                tv_code.setText(String.valueOf(i));
            }

            @Override
            public void onFinish() {
                // Re-enables the code button that onGetCode disabled and restores its label.
                tv_code.setEnabled(true);
                tv_code.setText(getString(R.string.get_code));
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit of either field, so the bind button's enabled state follows
            // checkAddEnable.
            if (checkAddEnable())
                get(R.id.tv_bind).setEnabled(true);
            else
                get(R.id.tv_bind).setEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Both the account and the code must be non-empty after trimming, so input made only of spaces
     * counts as empty.
     */
    private boolean checkAddEnable() {
        String account = ev_account.getText().toString().trim();
        if (TextUtils.isEmpty(account))
            return false;
        String code = ev_code.getText().toString().trim();
        if (TextUtils.isEmpty(code))
            return false;
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bind:
                onAddAlipayInfo();
                break;
            case R.id.tv_code:
                onGetCode();
                break;
            case R.id.tv_rule:
                startActivity(WebViewNoRefreshActivity.newIntent(this,
                        "", getString(R.string.url_verify_rule)));
                break;
        }
        // The code button is skipped here because the countdown and onGetCodeError control whether
        // it is enabled.
        if (v.getId() != R.id.tv_code)
            UserUtils.disableView(v);
    }

    private void onAddAlipayInfo() {
        if (checkAddEnable()) {
            if (mvpPresenter != null) {
                // The name comes from the label that onGetRealNameResp filled, not from user
                // input. The progress dialog stays up until onSaveAlipayResp or onSaveAlipayError
                // dismisses it.
                showProgressDialog();
                String name = ((TextView) get(R.id.tv_name)).getText().toString().trim();
                String account = ev_account.getText().toString().trim();
                String code = ev_code.getText().toString().trim();
                mvpPresenter.onSaveAlipayInfo(name, account, code);
            }
        } else {
            showToast("请补全信息");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed.
        if (mCodeTimer != null)
            mCodeTimer.stop();
    }

    private void onGetCode() {
        ev_code.requestFocus();
        if (mvpPresenter != null && mCodeTimer != null) {
            // The countdown is reset and started, and the button disabled, before the code request
            // is sent.
            mCodeTimer.reset();
            mCodeTimer.start();
            tv_code.setEnabled(false);
            mvpPresenter.onGetCode();
        }
    }

    @Override
    public void onGetCodeResp(LoginCode loginCode) {
    }

    @Override
    public void onGetCodeError() {
        // On failure the countdown is reset and the button restored at once, so the user can ask
        // for a code again without waiting.
        if (mCodeTimer != null) {
            mCodeTimer.reset();
            tv_code.setEnabled(true);
            tv_code.setText(getString(R.string.get_code));
        }
    }

    @Override
    public void onGetRealNameResp(RealUserInfo data) {
        // A missing or blank real name is handled like a network error, which closes the screen.
        if (data != null && !TextUtils.isEmpty(data.realname))
            setViewText(R.id.tv_name, data.realname);
        else
            onError();
    }

    @Override
    public void onError() {
        showToast("网络异常，请检查网络");
        finish();
    }

    @Override
    public void onSaveAlipayResp() {
        dismissProgressDialog();
        // The name and account are read back from the views, which still hold the values that were
        // submitted.
        startActivity(AlipayBindRespActivity.newIntent(this,
                ((TextView) get(R.id.tv_name)).getText().toString().trim(),
                ev_account.getText().toString().trim()));
        finish();
    }

    private void showProgressDialog() {
        // The dialog is created once and reused for later submissions.
        if (loadingDialog == null)
            loadingDialog = new ProcessDialog(mContext, "正在验证", false);
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onSaveAlipayError(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
