/*
 * Collects a bank card number, a phone number and a verification code, and saves the card under
 * the real name returned by the presenter. processLogic fetches that name, which either fills
 * tv_name or closes the screen, and prepares a 60-second countdown for the code button. Leaving
 * the card field or tapping tv_bank looks up the bank name for display. Tapping add repeats the
 * lookup with is_commit true, and onGetBankNameResp then submits every field through
 * onSaveBankCard. A successful save opens BankCardAddRespActivity and finishes; a failed lookup or
 * save dismisses the progress dialog so the form can be retried.
 */
package com.brameno.mdyjh.ui.activity.bank;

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
import com.brameno.mdyjh.model.BankInfo;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.RealUserInfo;
import com.brameno.mdyjh.presenter.BankCardAddPresenter;
import com.brameno.mdyjh.ui.activity.webview.WebViewNoRefreshActivity;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.countdowntimer.CountDownTimerSupport;
import com.brameno.mdyjh.utils.countdowntimer.OnCountDownTimerListener;
import com.brameno.mdyjh.view.IBankCardAddView;

public class BankCardAddActivity extends BaseMvpSlideActivity<BankCardAddPresenter> implements View.OnClickListener, IBankCardAddView {
    private CountDownTimerSupport mCodeTimer = null;
    private EditText ev_bank_no, ev_phone, ev_code;
    private ProcessDialog loadingDialog = null;
    private TextView tv_code;
    private String mBankLogo;

    public static Intent newIntent(Context context) {
        return new Intent(context, BankCardAddActivity.class);
    }

    @Override
    public void loadViewLayout() {
        is_hide_keyboard = false;
        setContentView(R.layout.activity_bank_card_add);
        TAG = "添加银行卡";
    }

    @Override
    protected BankCardAddPresenter createPresenter() {
        return new BankCardAddPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_bank_no = get(R.id.ev_bank_no);
        ev_phone = get(R.id.ev_phone);
        ev_code = get(R.id.ev_code);
        tv_code = get(R.id.tv_code);
    }

    @Override
    protected void setListener() {
        // All three inputs share one watcher, so any edit re-evaluates whether tv_add is enabled.
        ev_bank_no.addTextChangedListener(mTextWatcher);
        ev_phone.addTextChangedListener(mTextWatcher);
        ev_code.addTextChangedListener(mTextWatcher);
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_desc).setOnClickListener(this);
        get(R.id.tv_code).setOnClickListener(this);
        get(R.id.tv_bank).setOnClickListener(this);
        get(R.id.tv_add).setOnClickListener(this);
        get(R.id.tv_manger).setOnClickListener(this);
        get(R.id.tv_bank).setOnClickListener(this);
        // Losing focus on a non-empty card number triggers a lookup only (is_commit false), which
        // fills tv_bank for display.
        ev_bank_no.setOnFocusChangeListener((v, hasFocus) -> {
            if( !hasFocus ) {
                String bank_no = ev_bank_no.getText().toString().trim();
                if (!TextUtils.isEmpty(bank_no) && (mvpPresenter != null) ) {
                    mvpPresenter.onGetBankName(bank_no, false);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        if( mvpPresenter != null ) {
            mvpPresenter.onGetRealName();
        }
        // The timer is built here but started only by onGetCode; it ticks every 1000 ms over 60000
        // ms.
        mCodeTimer = new CountDownTimerSupport();
        mCodeTimer.setCountDownInterval(1000);
        mCodeTimer.setMillisInFuture(60 * 1000);
        mCodeTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long msUtil) {
                // The cast applies to msUtil - 1 before the integer division, so 60000 shows 59
                // and 1000 shows 0. Without the minus one, an exact second boundary would show one
                // second too many.
                int second = (int) (msUtil - 1) / 1000;
                tv_code.setText(String.valueOf(second));
            }

            @Override
            public void onFinish() {
                // Re-enabling the button here is what lets the user request another code after the
                // minute ends.
                tv_code.setEnabled(true);
                tv_code.setText(getString(R.string.get_code));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_desc:
                startActivity(WebViewNoRefreshActivity.newIntent(this, "", getString(R.string.url_card_bind)));
                break;
            case R.id.tv_code:
                onGetCode();
                break;
            // The same display-only lookup as the focus listener, for when tv_bank is tapped
            // directly.
            case R.id.tv_bank:{
                String bank_no = ev_bank_no.getText().toString().trim();
                if (!TextUtils.isEmpty(bank_no) && (mvpPresenter != null) ) {
                    mvpPresenter.onGetBankName(bank_no, false);
                }
                break;
            }
            case R.id.tv_add:
                onAddCard();
                break;
            case R.id.tv_manger:
                startActivity(BankCardListActivity.newIntent(this));
                break;
            default:
                break;
        }
        // tv_code is left out because the countdown owns its enabled state: onGetCode disables it,
        // and onFinish or onGetCodeError re-enable it.
        if( v.getId() != R.id.tv_code )
            UserUtils.disableView(v);
    }

    /**
     * Saving does not rely on the bank name already shown. It repeats the lookup with is_commit
     * true, and the save itself happens in onGetBankNameResp. The dialog opened here is closed by
     * the save result or by a failed lookup.
     */
    private void onAddCard() {
        if( !checkAddEnable() ) {
            showToast("请补全信息");
            return;
        }
        if (mvpPresenter != null) {
            showProgressDialog();
            String bank_no = ev_bank_no.getText().toString().trim();
            mvpPresenter.onGetBankName(bank_no, true);
        }
    }

    private void onGetCode() {
        ev_code.requestFocus();
        String mobile = ev_phone.getText().toString().trim();
        // The timer and the request start only for a number NumberUtils accepts; focus moves to
        // the code field first either way.
        if( !NumberUtils.isPhoneNumber(mobile) ) {
            showToast(getString(R.string.toast_mobile_invalid));
            return;
        }
        if( mvpPresenter != null && mCodeTimer != null ) {
            mCodeTimer.reset();
            mCodeTimer.start();
            // The button is disabled before the request, so it cannot be tapped again while the
            // countdown runs.
            tv_code.setEnabled(false);
            mvpPresenter.onGetCode(mobile);
        }
    }

    @Override
    public void onGetCodeResp(LoginCode loginCode) {

    }

    @Override
    public void onGetCodeError() {
        // A failed request cancels the countdown and restores the button text at once, so the user
        // can retry without waiting a minute.
        if( mCodeTimer != null ) {
            mCodeTimer.reset();
            tv_code.setEnabled(true);
            tv_code.setText(getString(R.string.get_code));
        }
    }

    /**
     * Requires a non-empty bank name, a valid phone number, a non-empty card number and a
     * non-empty code, checked in that order; the first check that fails returns false.
     */
    private boolean checkAddEnable() {
        if( TextUtils.isEmpty(((TextView)get(R.id.tv_bank)).getText().toString()) ) {
            return false;
        }
        if( !NumberUtils.isPhoneNumber(ev_phone.getText().toString().trim())) {
            return false;
        }
        if( TextUtils.isEmpty(ev_bank_no.getText().toString().trim()) ) {
            return false;
        }
        return !TextUtils.isEmpty(ev_code.getText().toString().trim());
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (checkAddEnable()) {
                get(R.id.tv_add).setEnabled(true);
            } else {
                get(R.id.tv_add).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onGetRealNameResp(RealUserInfo data) {
        // A missing real name is handled like a network failure, which closes the screen; the save
        // reads the holder name from tv_name.
        if ( (data == null) || (TextUtils.isEmpty(data.realname))) {
            onError();
        } else {
            setViewText(R.id.tv_name, data.realname);
        }
    }

    /**
     * Shows the network toast and finishes, so every path into onError ends this screen.
     */
    @Override
    public void onError() {
        showToast("网络异常，请检查网络");
        finish();
    }

    @Override
    public void saveError() {
        dismissProgressDialog();
        showToast("保存银行卡失败");
    }

    @Override
    public void onGetBankNameResp(BankInfo data, boolean is_commit) {
        // A null or empty result clears tv_bank, which makes checkAddEnable fail until a later
        // lookup fills it again.
        if( (data != null) && (!data.isEmpty()) ) {
            setViewText(R.id.tv_bank, data.bank_name);
            mBankLogo = data.bank_logo;
            // On commit, every field is reread from the views, including the bank name just
            // written, so the saved values match what is on screen.
            if( is_commit ) {
                String name = ((TextView)get(R.id.tv_name)).getText().toString();
                String bank_name = ((TextView)get(R.id.tv_bank)).getText().toString();
                String mobile = ev_phone.getText().toString().trim();
                String bank_card_no = ev_bank_no.getText().toString().trim();
                String yz_code = ev_code.getText().toString().trim();
                if( mvpPresenter != null ) {
                    mvpPresenter.onSaveBankCard(name, bank_card_no, bank_name, mBankLogo, mobile, yz_code);
                }
            }
        } else {
            dismissProgressDialog();
            showToast("请正确填写银行卡号");
            setViewText(R.id.tv_bank, "");
        }
    }

    @Override
    public void onGetBankNameError() {
        // Clearing tv_bank blocks adding until a lookup succeeds.
        setViewText(R.id.tv_bank, "");
        dismissProgressDialog();
    }

    @Override
    public void onSaveBankCardResp() {
        // The form finishes after opening the result screen, so going back from there does not
        // return to the filled-in form.
        dismissProgressDialog();
        startActivity(BankCardAddRespActivity.newIntent(this));
        finish();
    }

    private void showProgressDialog() {
        if( loadingDialog == null ) {
            loadingDialog = new ProcessDialog(mContext, "正在验证", false);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if( (loadingDialog != null) && (loadingDialog.isShowing()) ) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the timer keeps onTick and onFinish from writing to tv_code after the activity
        // is gone.
        super.onDestroy();
        if( mCodeTimer != null ) {
            mCodeTimer.stop();
        }
    }
}
