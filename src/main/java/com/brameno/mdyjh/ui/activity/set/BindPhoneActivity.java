/*
 * Shows the user's bound phone number or a form to bind one, and runs the bind flow. A valid
 * number must first pass a verification dialog; only then is a code requested and a 60-second
 * countdown started on the code button. On commit, the presenter checks the number and code, a
 * message dialog asks for confirmation, and the number is bound. The presenter answers through the
 * IBindPhoneView callbacks, which re-enable the buttons that onCommit and startCodeTime disable.
 * bind_type, read from the launching intent, decides both the layout shown and whether a
 * successful bind refreshes this screen or returns RESULT_OK and closes.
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
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.presenter.BindPhonePresenter;
import com.brameno.mdyjh.ui.view.dialog.ShowMsgDialog;
import com.brameno.mdyjh.ui.view.dialog.VerificationDialog;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.countdowntimer.CountDownTimerSupport;
import com.brameno.mdyjh.utils.countdowntimer.OnCountDownTimerListener;
import com.brameno.mdyjh.view.IBindPhoneView;

import java.text.MessageFormat;

public class BindPhoneActivity extends BaseMvpSlideActivity<BindPhonePresenter> implements
        IBindPhoneView, View.OnClickListener {

    /**
     * Launch mode from the "bind_type" extra: 0, the default, refreshes this screen in place after
     * a bind, and any other value finishes with RESULT_OK; 1 also forces the unbound form in
     * resetView.
     */
    private int bind_type = 0;

    public static Intent newInstance(Context context){
        return new Intent(context, BindPhoneActivity.class);
    }

    /**
     * Same as the one-argument factory but carries the launch mode under the "bind_type" key that
     * processLogic reads.
     */
    public static Intent newInstance(Context context, int type){
        Intent intent = new Intent( context, BindPhoneActivity.class );
        intent.putExtra( "bind_type", type );
        return intent;
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter( this );
    }

    @Override
    public void loadViewLayout() {
        setContentView( R.layout.activity_bind_phone );
        TAG = "绑定手机号";
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // Without the extra, bind_type keeps its default of 0.
        if ( intent != null ) bind_type = intent.getIntExtra( "bind_type", 0 );
        // The timer is only created here, so mTimer is null before this runs, which is why
        // startCodeTime, onGetPhoneCodeError and onDestroy check it.
        mTimer = new CountDownTimerSupport();
        mTimer.setCountDownInterval( 1000 );
        mTimer.setMillisInFuture( 60 * 1000 );
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished - 1 before the integer division, so
                // 60000 ms left gives 59999 / 1000 = 59 and 1000 ms left gives 0.
                String text = String.valueOf( (int)(millisUntilFinished - 1) /1000 );
                getTextView( R.id.tv_code ).setText( text );
            }
            // When the countdown ends the code button becomes clickable again and shows its
            // default label.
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
        get( R.id.tv_change_bind ).setOnClickListener( this );
        get( R.id.tv_code ).setOnClickListener( this );
        get( R.id.tv_commit ).setOnClickListener( this );
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change_bind:
                startActivity( ChangePhoneActivity.newInstance( this ) );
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
        // Runs after every click, including back and any id not handled above.
        UserUtils.disableView( v );
    }

    /**
     * An invalid number shows a toast, while an empty code or a missing presenter returns
     * silently. The commit button stays disabled until onCheckPhoneResp or onBindPhoneResp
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
        mvpPresenter.onCheckPhone( phone, code );
    }

    /**
     * Focus moves to the code field even when the number is then rejected. A valid number only
     * opens the verification dialog; no code is requested until that dialog's listener fires.
     */
    private void onGetCode(){
        ev_code.requestFocus();
        String phone = ev_phone.getText().toString().trim();
        if ( !NumberUtils.isPhoneNumber( phone ) ){
            showToast( getString( R.string.toast_mobile_invalid ) );
            return;
        }
        startVerify( phone );
    }

    /**
     * Calling reset before start restarts the countdown from 60 seconds even if one is already
     * running. The code button is disabled and the presenter is asked for a code with type 2;
     * onGetPhoneCodeError undoes the countdown and button state.
     */
    private void startCodeTime( String phone ){
        if ( mvpPresenter == null || mTimer == null ) return;
        mTimer.reset();
        mTimer.start();
        get( R.id.tv_code ).setEnabled( false );
        mvpPresenter.onGetPhoneCode( phone, 2 );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(){
        super.onResume();
        resetView();
    }

    /**
     * Chooses which layout is visible. Running on every onResume lets the screen pick up a number
     * changed elsewhere, such as the cached mobile that ChangePhoneActivity updates.
     */
    private void resetView(){
        if ( bind_type == 1 ){
            get( R.id.ll_binded ).setVisibility( View.GONE );
            get( R.id.ll_unbind ).setVisibility( View.VISIBLE );
            return;
        }
        // Reads the application's cached user info; an empty mobile means no number is bound yet.
        UserInfo data = MDApplication.getInstance().getUserInfo();
        if ( TextUtils.isEmpty( data.mobile ) ){
            get( R.id.ll_binded ).setVisibility( View.GONE );
            get( R.id.ll_unbind ).setVisibility( View.VISIBLE );
            return;
        }
        get( R.id.ll_binded ).setVisibility( View.VISIBLE );
        get( R.id.ll_unbind ).setVisibility( View.GONE );
        // The cached number fills the placeholder of the bind_phone string.
        getTextView( R.id.tv_phone ).setText( MessageFormat.format( getString( R.string.bind_phone), data.mobile ) );
    }

    private CountDownTimerSupport mTimer = null;
    @Override
    public void onGetPhoneCodeResp(LoginCode data) {
    }

    /**
     * The code request failed, so the countdown is reset and the button restored at once instead
     * of waiting out the 60 seconds.
     */
    @Override
    public void onGetPhoneCodeError() {
        if ( mTimer != null ){
            mTimer.reset();
            get( R.id.tv_code ).setEnabled( true );
            getTextView( R.id.tv_code ).setText( getString( R.string.get_code ) );
        }
    }

    @Override
    public void onBindPhoneResp(String mobile) {
        get( R.id.tv_commit ).setEnabled( true );
        // Updates the cached profile so the next resetView shows the new number.
        MDApplication.getInstance().getUserInfo().mobile = mobile;
        // Launch mode 0 rebuilds this screen through initView; any other mode hands RESULT_OK back
        // to the caller and closes.
        if ( bind_type == 0 ){
            initView();
            return;
        }
        setResult( RESULT_OK );
        finish();
    }

    @Override
    public void onChangePhoneResp(Token data, String phone) {
    }

    @Override
    public void onChangePhoneError() {
        get( R.id.tv_commit ).setEnabled( true );
    }

    /**
     * Second step of the bind: the check passed, so a dialog shows the number, and only its
     * listener sends onBindPhone with that same number and code.
     */
    @Override
    public void onCheckPhoneResp(final String moblie, final String code) {
        get( R.id.tv_commit ).setEnabled( true );
        ShowMsgDialog dialog = ShowMsgDialog.newInstance( this, moblie );
        dialog.setListener(() -> {
            if ( mvpPresenter != null )
                mvpPresenter.onBindPhone( moblie, code );
        });
        dialog.show();
    }

    /**
     * The countdown and code request start only from the dialog's listener; if it never fires,
     * nothing is sent.
     */
    private void startVerify( final String phone ){
        VerificationDialog dialog = VerificationDialog.newInstance( this );
        dialog.setListener(() -> {
            startCodeTime( phone );
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Reset before teardown, because the timer's listener writes to this activity's views.
        if ( mTimer != null ) mTimer.reset();
        super.onDestroy();
    }
}
