/*
 * Replaces the bound phone number. A valid new number requests a code with type 4 and starts a
 * 60-second countdown on the code button, and the number and code are then submitted through the
 * shared BindPhonePresenter. Unlike the bind flow, there is no verification or confirmation
 * dialog. On success the returned token and the new number are stored in the application, and the
 * form is swapped for a success view; the presenter's bind and check callbacks are left empty
 * here.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.presenter.BindPhonePresenter;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.countdowntimer.CountDownTimerSupport;
import com.brameno.mdyjh.utils.countdowntimer.OnCountDownTimerListener;
import com.brameno.mdyjh.view.IBindPhoneView;

public class ChangePhoneActivity extends BaseMvpSlideActivity<BindPhonePresenter> implements
        IBindPhoneView, View.OnClickListener {

    public static Intent newInstance(Context context){
        return new Intent(context, ChangePhoneActivity.class);
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter( this );
    }

    @Override
    public void loadViewLayout() {
        setContentView( R.layout.activity_change_phone );
        TAG = "更换手机";
    }

    @Override
    protected void processLogic() {
        // The countdown is built here, so mTimer stays null until this runs; onGetCode, the error
        // callback and onDestroy check for that.
        mTimer = new CountDownTimerSupport();
        mTimer.setCountDownInterval( 1000 );
        mTimer.setMillisInFuture( 60 * 1000 );
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer arithmetic on the remaining time minus one: 30000 ms left gives 29999 /
                // 1000 = 29.
                String text = String.valueOf( (int)(millisUntilFinished - 1) /1000 );
                getTextView( R.id.tv_code ).setText( text );
            }
            @Override
            public void onFinish() {
                get( R.id.tv_code ).setEnabled( true );
                getTextView( R.id.tv_code ).setText( getString( R.string.get_code ) );
            }
        });
    }

    private EditText ev_phone;
    private EditText ev_code;
    @Override
    protected void bindViews() {
        ev_phone = (EditText) get( R.id.ev_phone );
        ev_code = (EditText) get( R.id.ev_code );
    }

    @Override
    protected void setListener() {
        get( R.id.iv_back ).setOnClickListener( this );
        get( R.id.tv_code ).setOnClickListener( this );
        get( R.id.tv_commit ).setOnClickListener( this );
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code:
                onGetCode();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
            default:
                break;
        }
        // Runs after every click, whichever branch was taken.
        UserUtils.disableView( v );
    }

    /**
     * An invalid number shows a toast, while an empty code or a missing presenter returns without
     * feedback. The commit button stays disabled until onChangePhoneResp or onChangePhoneError
     * re-enables it.
     */
    private void onCommit(){
        String phone = ev_phone.getText().toString().trim();
        if ( !NumberUtils.isPhoneNumber( phone ) ){
            showToast( getString( R.string.toast_mobile_invalid ) );
            return;
        }
        String code = ev_code.getText().toString().trim();
        if( TextUtils.isEmpty( code ) || mvpPresenter == null ) return;
        get( R.id.tv_commit ).setEnabled( false );
        mvpPresenter.onChangePhone( phone, code );
    }

    private void onGetCode(){
        ev_code.requestFocus();
        String phone = ev_phone.getText().toString().trim();
        if ( !NumberUtils.isPhoneNumber( phone ) ){
            showToast( getString( R.string.toast_mobile_invalid ) );
            return;
        }
        // The countdown and the request start together; reset before start restarts from 60
        // seconds even if an earlier countdown is still running.
        if ( mvpPresenter == null || mTimer == null ) return;
        mTimer.reset();
        mTimer.start();
        get( R.id.tv_code ).setEnabled( false );
        mvpPresenter.onGetPhoneCode( phone, 4 );
    }

    private CountDownTimerSupport mTimer = null;

    @Override
    public void onGetPhoneCodeResp(LoginCode data) {

    }

    /**
     * Stops and resets the countdown so the user can ask for a new code right away instead of
     * waiting for it to finish.
     */
    @Override
    public void onGetPhoneCodeError() {
        if ( mTimer != null ){
            mTimer.stop();
            mTimer.reset();
            get( R.id.tv_code ).setEnabled( true );
            getTextView( R.id.tv_code ).setText( getString( R.string.get_code ) );
        }
    }

    @Override
    public void onBindPhoneResp(String mobile) {

    }

    @Override
    public void onChangePhoneError() {
        get( R.id.tv_commit ).setEnabled( true );
    }

    /**
     * The success view replaces the form, and the returned token is stored next to the new number
     * in the application's cached state.
     */
    @Override
    public void onChangePhoneResp(Token data, String phone) {
        get( R.id.tv_commit ).setEnabled( true );
        get( R.id.tv_succeed ).setVisibility( View.VISIBLE );
        get( R.id.ll_modify ).setVisibility( View.GONE );
        MDApplication.getInstance().setToken( data.token );
        MDApplication.getInstance().getUserInfo().mobile = phone;
    }

    @Override
    public void onCheckPhoneResp(String mobile, String code) {
    }

    @Override
    protected void onDestroy() {
        // Stopped before teardown, since the timer's listener writes to this activity's views.
        if ( mTimer != null ){
            mTimer.stop();
        }
        super.onDestroy();
    }

}
