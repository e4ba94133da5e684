/*
 * Drives phone-number sign-in. Each public method reads the timestamp and version strings from
 * SystemUtils, builds a sign string from the request fields, hashes it with MD5Utils.md5, and
 * subscribes to one AppClient call through addSubscription. Replies come back through a
 * SubscriberCallBack: onSuccess forwards the parsed model to the view, while onError (after the
 * base handling) and onFailure report failure, each guarded by a null check on mvpView.
 * onGetLoginCode also RSA-encrypts the mobile number through getRSA and posts a JSON body.
 * onPwdLogin and onSendJYError instead sign a parameter map through UserUtils.getPostSign.
 */
package com.brameno.mdyjh.presenter;

import com.google.gson.Gson;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HCCommitResp;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.PhoneMode;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.Base64Utils;
import com.brameno.mdyjh.utils.LogUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.RSAUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IPhoneLoginView;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PhoneLoginPresenter extends BasePresenter<IPhoneLoginView> {
    public PhoneLoginPresenter(IPhoneLoginView mvpView) {
        super(mvpView);
    }

    /**
     * Builds the JSON object {"mobile": moblie, "type": 1} and encrypts its default-charset bytes
     * with RSAUtils under the embedded public key. It returns the ciphertext as Base64 text.
     * Exceptions are caught and logged through LogUtils rather than propagated, so the caller gets
     * a string back instead of an exception.
     */
    private String getRSA(String moblie) {
        String content = "";
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("mobile", moblie);
            jObject.put("type", 1);
            content = jObject.toString();
            // The key is parsed from the literal on every call rather than kept, so each
            // login-code request pays the parsing cost.
            PublicKey publicKey = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD08iLIwutv5C2HULhmCqIX9pqX\nS9kS5ySGuDCMMiuKDUICrIZm4PUK/Z3u+Smwt4INDP7D9IVIsxsl1j9etV/yVM0j\nRsIy7XDJbFVNdRRzHuScLviFU7boleo13uqc62PvUz51zCY6TGxRha9ZIfCWCpvs\nsUvgO6rK+T2MGJIeowIDAQAB");
            byte[] encryptByte = RSAUtils.encryptData(content.getBytes(), publicKey);
            content = Base64Utils.encode(encryptByte);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return content;
    }

    public void onGetLoginCode(String moblie, String captchaVerification) {
        // One timestamp is read up front and used both in the sign and in the body, so the two
        // carry the same value.
        String timestamp = SystemUtils.getTimestamp();
        // Fields are joined with no separators. For example, mobile "138", captcha "ab", timestamp
        // "100", app version "2.0" and system version "10" give "138ab1" + app id + "1001" +
        // "2.010" before hashing.
        String hashCode = moblie + captchaVerification + "1" + "YOUR_APP_ID" + timestamp + "1" +
                SystemUtils.getAppVersion() + SystemUtils.getSystemVersion();
        // The mobile number travels only inside cipherText. The plain number is used just to
        // compute the sign.
        String content = getRSA(moblie);
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("ak", "YOUR_ACCESS_KEY");
        jsonParams.put("cipherText", content);
        jsonParams.put("captchaVerification", captchaVerification);
        jsonParams.put("timestamp", timestamp);
        jsonParams.put("appid", "YOUR_APP_ID");
        jsonParams.put("device_type", "1");
        jsonParams.put("sign", MD5Utils.md5(hashCode));
        // Gson turns the map into a JSON object. HashMap gives no fixed key order, which does not
        // change the meaning of the object.
        String json = new Gson().toJson(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscription(AppClient.getApiService().onGetLoginCodeVerify(requestBody), new SubscriberCallBack<LoginCode>() {
            @Override
            protected void onSuccess(LoginCode loginCode) {
                if (mvpView != null) {
                    mvpView.onGetLoginCodeResp(loginCode);
                }
            }

            // Transport errors and server-side failures both end in the same onGetLoginCodeError,
            // so the view gets no detail about which one happened.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onGetLoginCodeError();
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onGetLoginCodeError();
                }
            }
        });
    }

    /**
     * Uses the same sign layout as onGetLoginCode, but sends the mobile number in plain form as a
     * call argument. Versions are read once into locals so the sign and the arguments use
     * identical values. The returned Token is not passed on; the view only learns of success
     * through onVerifyResp.
     */
    public void onVerifyHuman(String moblie, String captchaVerification) {
        String timestamp = SystemUtils.getTimestamp();
        String appVersion = SystemUtils.getAppVersion();
        String systemVersion = SystemUtils.getSystemVersion();
        String hashCode = moblie + captchaVerification + "1" + "YOUR_APP_ID" + timestamp + "1" + appVersion + systemVersion;
        addSubscription(AppClient.getApiService().onVerificationVerify("YOUR_ACCESS_KEY", moblie, timestamp, "YOUR_APP_ID",
                "1", appVersion, systemVersion, MD5Utils.md5(hashCode)), new SubscriberCallBack<Token>() {
            @Override
            protected void onSuccess(Token token) {
                if (mvpView != null) {
                    mvpView.onVerifyResp();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    // Transport errors get this fixed login-failed message, whereas onFailure
                    // below passes on the server's own msg text.
                    mvpView.onVerifyError("登录失败");
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onVerifyError(resultResponse.msg);
                }
            }
        });
    }

    /**
     * Signs mobile, SMS code, "1", app id, timestamp, "1", app version and system version in that
     * order. The int 1 passed after smscode corresponds to the first "1" in the sign.
     */
    public void onPhoneLogin(String moblie, String smscode) {
        String timestamp = SystemUtils.getTimestamp();
        String appVersion = SystemUtils.getAppVersion();
        String systemVersion = SystemUtils.getSystemVersion();
        String hashCode = moblie + smscode + "1" + "YOUR_APP_ID" + timestamp + "1" + appVersion + systemVersion;
        addSubscription(AppClient.getApiService().onPhoneLogin(moblie, smscode, 1, "YOUR_APP_ID", timestamp,
                "1", appVersion, systemVersion, MD5Utils.md5(hashCode)), new SubscriberCallBack<Token>() {
            @Override
            protected void onSuccess(Token token) {
                if (mvpView != null) {
                    // onPwdLogin also delivers its Token through onLoginResp, so the view handles
                    // both login paths the same way.
                    mvpView.onLoginResp(token);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onLoginError("登录失败");
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onLoginError(resultResponse.msg);
                }
            }
        });
    }

    /**
     * Here the sign is not a fixed concatenation. The five fields go into a map that
     * UserUtils.getPostSign turns into a string, which is then MD5-hashed. The map holds the
     * password as given, while the call sends MD5Utils.md5(pwd) in its place.
     */
    public void onPwdLogin(String moblie, String pwd) {
        String timestamp = SystemUtils.getTimestamp();
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", moblie);
        map.put("pwd", pwd);
        map.put("appid", "YOUR_APP_ID");
        map.put("timestamp", timestamp);
        map.put("device_type", "1");
        String parameters = UserUtils.getPostSign(map);
        addSubscription(AppClient.getApiService().onPwdLogin(moblie, MD5Utils.md5(pwd), "YOUR_APP_ID",
                timestamp, "1", MD5Utils.md5(parameters)), new SubscriberCallBack<Token>() {
            @Override
            protected void onSuccess(Token token) {
                if (mvpView != null) {
                    mvpView.onLoginResp(token);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onLoginError("登录失败");
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
                if (mvpView != null) {
                    mvpView.onLoginError(resultResponse.msg);
                }
            }
        });
    }

    /**
     * 上报错误信息及设备信息
     * @param error 错误信息
     */
    public void onSendJYError(String error) {
        // Collects the error text with device model, brand, app version and system version into a
        // PhoneMode. PhoneMode.getString then serializes these into the single content value that
        // is both signed and sent.
        PhoneMode mode = new PhoneMode();
        mode.error = error;
        mode.system_model = SystemUtils.getSystemModel();
        mode.software_version = SystemUtils.getAppVersion();
        mode.system_version = SystemUtils.getSystemVersion();
        mode.brand = SystemUtils.getDeviceBrand();
        String phoneInfo = mode.getString();
        String timestamp = SystemUtils.getTimestamp();
        // The session token comes from MDApplication and is included in both the sign map and the
        // call.
        String token = MDApplication.getInstance().getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", phoneInfo);
        map.put("timestamp", timestamp);
        map.put("appid", "YOUR_APP_ID");
        map.put("token", token);
        map.put("device_type", "1");
        String parameters = UserUtils.getPostSign(map);
        // Every outcome is ignored apart from the base onError handling, so the view is never told
        // whether the report reached the server.
        addSubscription(AppClient.getApiService().onSendJYError(phoneInfo, "YOUR_APP_ID", timestamp,
                "1", token, MD5Utils.md5(parameters)), new SubscriberCallBack<HCCommitResp>() {
            @Override
            protected void onSuccess(HCCommitResp response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {
            }
        });
    }
}
