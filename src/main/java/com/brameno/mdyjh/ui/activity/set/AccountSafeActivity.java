/*
 * Shows account security settings: the phone number, password change, account deletion and a
 * Weixin binding switch. The switch starts from the stored openid; user taps either send a WX auth
 * request or call the unbind API. When that request completes, a WXBindEvent arrives on EventBus
 * and wxBindCallBack calls the bind API. Both API calls carry an MD5 signature over their
 * concatenated parameters, and a failed call puts the switch back. Account deletion RSA-encrypts a
 * small JSON payload and hands it, along with profile fields, to the uni module.
 */
package com.brameno.mdyjh.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseCallBack;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.model.event.WXBindEvent;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.uni.UniCategory;
import com.brameno.mdyjh.uni.UniHelper;
import com.brameno.mdyjh.utils.Base64Utils;
import com.brameno.mdyjh.utils.LogUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.RSAUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.PublicKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountSafeActivity extends BaseSlideActivity implements View.OnClickListener {
    /**
     * These two values open every signature string built below.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_VERSION = "1";

    private SwitchCompat sw_weixin;

    public static Intent newInstance(Context context) {
        return new Intent(context, AccountSafeActivity.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_account_safe);
        // Registered here and unregistered in onDestroy, so wxBindCallBack receives WXBindEvent
        // for the activity's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindViews() {
        sw_weixin = (SwitchCompat) get(R.id.sw_weixin);
        // A null or empty stored openid shows the switch as off.
        if (TextUtils.isEmpty(MDApplication.getInstance().getOpenid())) {
            sw_weixin.setChecked(false);
        } else {
            sw_weixin.setChecked(true);
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so a number changed on another screen shows on return.
        getTextView(R.id.tv_phone).setText(MDApplication.getInstance().getUserInfo().mobile);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.ll_phone).setOnClickListener(this);
        get(R.id.ll_password).setOnClickListener(this);
        get(R.id.ll_delete_user).setOnClickListener(this);
        sw_weixin.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed skips programmatic setChecked calls, such as a revert after failure, so
            // they do not start another bind or unbind.
            if (buttonView.isPressed()) {
                if (isChecked) {
                    bindWeiXin();
                } else {
                    unBindWeiXin();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ll_phone:
                startActivity(BindPhoneActivity.newInstance(this));
                break;
            case R.id.ll_password:
                startActivity(ModifyPasswordActivity.newInstance(this));
                break;
            case R.id.ll_delete_user:
                onDeleteUser();
                break;
            default:
                break;
        }
    }

    private void bindWeiXin() {
        if (!MDApplication.getInstance().getWXAPI().isWXAppInstalled()) {
            showToast(getString(R.string.wx_install));
            return ;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Scope and state values are sent with the WX auth request; the bind itself continues in
        // onBindWeiXin after WXBindEvent.
        req.scope = "snsapi_userinfo";
        req.state = "we_bind";
        MDApplication.getInstance().getWXAPI().sendReq(req);
    }

    private void unBindWeiXin() {
        // Without a phone number on the account, unbinding is refused and the switch is set back
        // on.
        if (TextUtils.isEmpty(MDApplication.getInstance().getUserInfo().mobile)) {
            sw_weixin.setChecked(true);
            return ;
        }
        String user_tel = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String open_id = MDApplication.getInstance().getOpenid();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String user_token = MDApplication.getInstance().getToken();
        // Parameters are concatenated in the same order they are sent, then MD5-hashed; for
        // example APP_ID + "1" + tel + openid + timestamp + token + user_id.
        String raw_sign = APP_ID + APP_VERSION + user_tel + open_id
                + timestamp + user_token + user_id;
        AppClient.getApiService().unBindWeiXin(
                APP_ID, APP_VERSION, user_tel, open_id,
                timestamp, user_token, user_id, MD5Utils.md5(raw_sign)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse<Token>>() {
                    @Override
                    public void onNext(ResultResponse<Token> response) {
                        if (response.code == 200) {
                            //保存新token
                            MDApplication.getInstance().setToken(response.data.token);
                            MDApplication.getInstance().getUserInfo().openid = "";
                            MDApplication.getInstance().setOpenid("");
                        } else {
                            showToast(response.msg);
                            // Any non-200 code shows the server message and turns the switch back
                            // on.
                            sw_weixin.setChecked(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getString(R.string.bind_failed));
                        sw_weixin.setChecked(true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void onBindWeiXin() {
        String timestamp = SystemUtils.getTimestamp();
        // WXEntryActivity leaves the new openid on the user info; keep the stored one in step.
        MDApplication.getInstance().setOpenid(MDApplication.getInstance().getUserInfo().openid);
        String open_id = MDApplication.getInstance().getOpenid();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String user_token = MDApplication.getInstance().getToken();
        // Same signature order as unbinding, but without the phone number.
        String raw_sign = APP_ID + APP_VERSION + open_id
                + timestamp + user_token + user_id;
        AppClient.getApiService().onBindWeiXin(
                APP_ID, APP_VERSION, open_id, timestamp,
                user_token, user_id, MD5Utils.md5(raw_sign)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallBack<ResultResponse>() {
                    @Override
                    public void onNext(ResultResponse response) {
                        // On success the switch stays on and nothing else changes.
                        if (response.code != 200) {
                            showToast(response.msg);
                            sw_weixin.setChecked(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getString(R.string.bind_failed));
                        sw_weixin.setChecked(false);
                    }
                });
    }

    /**
     * MAIN thread mode lets the handler start the request and update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxBindCallBack(WXBindEvent msg) {
        onBindWeiXin();
    }

    //删除用户
    private void onDeleteUser() {
        // Any failure while building or encrypting is only logged; nothing is shown to the user.
        try {
            String mobile = MDApplication.getInstance().getUserInfo().mobile;
            JSONObject params = new JSONObject();
            params.put("mobile", mobile);
            // The payload type value 9 travels only inside the encrypted text.
            params.put("type", 9);
            String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD08iLIwutv5C2HULhmCqIX9pqX\n" +
                    "S9kS5ySGuDCMMiuKDUICrIZm4PUK/Z3u+Smwt4INDP7D9IVIsxsl1j9etV/yVM0j\n" +
                    "RsIy7XDJbFVNdRRzHuScLviFU7boleo13uqc62PvUz51zCY6TGxRha9ZIfCWCpvs\n" +
                    "sUvgO6rK+T2MGJIeowIDAQAB";
            PublicKey pubKey = RSAUtils.loadPublicKey(publicKey);
            // The JSON is turned into bytes with the platform default charset, RSA-encrypted, then
            // Base64-encoded.
            byte[] encryptedData = RSAUtils.encryptData(params.toString().getBytes(), pubKey);
            String cipherText = Base64Utils.encode(encryptedData);
            JSONObject json = new JSONObject();
            json.put("user_id", MDApplication.getInstance().getUserInfo().user_id);
            json.put("user_mobile", mobile);
            json.put("user_name", MDApplication.getInstance().getUserInfo().realname);
            json.put("head_portrait", MDApplication.getInstance().getUserInfo().headimgurl);
            json.put("token", MDApplication.getInstance().getToken());
            json.put("cipherText", cipherText);
            // Profile fields and the token go in plain form next to the ciphertext.
            UniHelper.getInstance().openUni(mContext, UniCategory.DeleteUser, json);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
