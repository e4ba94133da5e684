/*
 * Sets a new password for the cached user by calling the API directly rather than through a
 * presenter. The two entries must pass NumberUtils.isPasswordRight and match. The request then
 * carries the MD5 of the password, a timestamp, the user id and a signature built from those
 * values; it runs on the io scheduler and is handled on the main thread. A 200 code replaces the
 * form with a success view, any other code shows the returned message, and a failed call shows a
 * generic failure toast.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.NumberUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends BaseSlideActivity implements View.OnClickListener {

    public static Intent newInstance(Context context){
        return new Intent(context, ModifyPasswordActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView( R.layout.activity_modify_password );
        TAG = "设置密码";
    }

    @Override
    protected void processLogic() {
    }

    private EditText ev_pwd;
    private EditText ev_pwd_confirm;
    private CheckBox cb_password;
    @Override
    protected void bindViews() {
        ev_pwd = (EditText) get( R.id.ev_pwd );
        ev_pwd_confirm = (EditText) get( R.id.ev_pwd_confirm );
        cb_password = (CheckBox) get( R.id.cb_password );
    }

    @Override
    protected void setListener() {
        get( R.id.iv_back ).setOnClickListener( this );
        get( R.id.tv_commit ).setOnClickListener( this );
        // One checkbox controls both fields: checked shows the plain text, and unchecked masks it
        // again.
        cb_password.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if ( isChecked ){
                ev_pwd.setTransformationMethod( HideReturnsTransformationMethod.getInstance());
                ev_pwd_confirm.setTransformationMethod( HideReturnsTransformationMethod.getInstance());
            }else{
                ev_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ev_pwd_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves each cursor to the end of its text after the transformation changes, so typing
            // continues after what is already entered.
            ev_pwd.setSelection( ev_pwd.getText().toString().length());
            ev_pwd_confirm.setSelection( ev_pwd_confirm.getText().toString().length());
        });
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }
        // Runs after every click, whichever id was clicked.
        UserUtils.disableView( v );
    }

    private void onCommit(){
        String password = ev_pwd.getText().toString().trim();
        String password_confirm = ev_pwd_confirm.getText().toString().trim();

        // The format rule is checked on the first field only; the confirmation must then equal it
        // exactly after trimming.
        if ( !NumberUtils.isPasswordRight( password ) ){
            showToast( getString( R.string.password_tips ) );
            return;
        }
        if ( !password.equals( password_confirm ) ){
            showToast( "两次输入不一致" );
            return;
        }
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String time = SystemUtils.getTimestamp();

        String security_key_type = "1";
        String accesskey = "YOUR_ACCESS_KEY";
        // The signature input is the access key, hashed password, timestamp, key type and user id
        // joined in that order and then hashed again with MD5 below. Reordering or changing any
        // part changes the value sent.
        String signature = accesskey + MD5Utils.md5( password ) + time + security_key_type + user_id;
        // Only the MD5 of the password is passed to the API, next to a signature that hashes that
        // same value.
        AppClient.getApiService().onModifyPassword( accesskey, security_key_type, MD5Utils.md5( password ),
                time, user_id, MD5Utils.md5( signature ) )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new BaseCallBack<ResultResponse>() {
                    @Override
                    public void onNext(ResultResponse response) {
                        // Only code 200 counts as success; any other code shows the message the
                        // response carries.
                        if ( response.code == 200 ){
                            get( R.id.ll_password ).setVisibility( View.GONE );
                            get( R.id.tv_succeed ).setVisibility( View.VISIBLE );
                        }else{
                            showToast( response.msg );
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors from the call show the generic modify_failed text instead of a
                        // message from the response.
                        showToast( getString( R.string.modify_failed ) );
                    }
                });
    }
}
