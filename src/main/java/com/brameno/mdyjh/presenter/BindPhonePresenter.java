/*
 * Handles phone-number changes and binding for the current user. onGetPhoneCode requests a
 * verification code for a mobile number and a type, and onChangePhone switches the account to a
 * new number with a code. onCheckPhone asks whether a number is already bound, then either hands
 * it back to the view or calls onBindPhone directly. Most requests are signed with an MD5 of
 * fields joined in alphabetical order of their parameter names. Change, check and bind failures
 * all share the view's onChangePhoneError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CheckBind;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.Token;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.Base64Utils;
import com.brameno.mdyjh.utils.LogUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.RSAUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IBindPhoneView;

import java.security.PublicKey;
import java.util.HashMap;

import org.json.JSONObject;

public class BindPhonePresenter extends BasePresenter<IBindPhoneView> {
    public BindPhonePresenter(IBindPhoneView mvpView) {
        super(mvpView);
    }

    /**
     * Uses the same encryption as BankCardAddPresenter.getRSA, but is private and takes the type
     * as a parameter, so one helper serves any code type. On an exception it logs the message and
     * returns its empty starting value.
     */
    private String getRSA(String mobile, int type) {
        String cipherText = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile",mobile);
            jsonObject.put("type",type);
            String data = jsonObject.toString();

            PublicKey publicKey = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD08iLIwutv5C2HULhmCqIX9pqX\nS9kS5ySGuDCMMiuKDUICrIZm4PUK/Z3u+Smwt4INDP7D9IVIsxsl1j9etV/yVM0j\nRsIy7XDJbFVNdRRzHuScLviFU7boleo13uqc62PvUz51zCY6TGxRha9ZIfCWCpvs\nsUvgO6rK+T2MGJIeowIDAQAB");
            byte[] encryptByte = RSAUtils.encryptData(data.getBytes(), publicKey);
            cipherText = Base64Utils.encode(encryptByte);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return cipherText;
    }

    public void onGetPhoneCode(String mobile, int type) {
        String cipherText = getRSA(mobile, type);
        String timestamp = SystemUtils.getTimestamp();
        // Signed by direct concatenation of app id, cipher text, device type and timestamp, which
        // is alphabetical by parameter name, rather than through UserUtils.getPostSign.
        String paramsString = "YOUR_APP_ID" + cipherText + "1" + timestamp;
        String verify = MD5Utils.md5(paramsString);
        addSubscription(AppClient.getApiService().onGetLoginCode("YOUR_APP_ID", cipherText, "1", timestamp, verify),
                new SubscriberCallBack<LoginCode>() {
                    @Override
                    protected void onSuccess(LoginCode response) {
                        if (null != mvpView) {
                            mvpView.onGetPhoneCodeResp(response);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onGetPhoneCodeError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onGetPhoneCodeError();
                        }
                    }
                });
    }


    public void onChangePhone(final String moblie, String code) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // Type 4 is sent with the change request and is part of its digest.
        int type = 4;
        // The int type joins the string as "4". For example, code "55", mobile "138", timestamp
        // "123", token "t" and user "7" give "YOUR_APP_ID551138123t47".
        String paramsString = "YOUR_APP_ID" + code + "1" + moblie + timestamp + token + type + user_id;
        String verify = MD5Utils.md5(paramsString);

        addSubscription(AppClient.getApiService().onChangePhone("YOUR_APP_ID", code, "1", moblie,
                timestamp, token, type, user_id, verify), new SubscriberCallBack<Token>() {
            @Override
            protected void onSuccess(Token response) {
                if (null != mvpView) {
                    // moblie is final so the callback can capture it; it is handed back to the
                    // view beside the Token.
                    mvpView.onChangePhoneResp(response, moblie);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (null != mvpView) {
                    mvpView.onChangePhoneError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (null != mvpView) {
                    mvpView.onChangePhoneError();
                }
            }
        });
    }

    public void onCheckPhone(final String moblie, final String code) {
        String timestamp = SystemUtils.getTimestamp();
        // Unlike the other requests here, this digest starts with the mobile number: mobile, app
        // id, timestamp, device type.
        String verifyParams = moblie + "YOUR_APP_ID" + timestamp + "1";
        String verify = MD5Utils.md5(verifyParams);
        addSubscription(AppClient.getApiService().onCheckPhone(moblie, "YOUR_APP_ID", timestamp,
                "1", verify), new SubscriberCallBack<CheckBind>() {
            @Override
            protected void onSuccess(CheckBind response) {
                // When is_bind equals 1, the mobile and code go back to the view. Any other value
                // binds the number at once through onBindPhone, and the view hears from that call
                // instead.
                if (response.is_bind == 1) {
                    if (null != mvpView) {
                        mvpView.onCheckPhoneResp(moblie, code);
                    }
                } else {
                    onBindPhone(moblie, code);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (null != mvpView) {
                    mvpView.onChangePhoneError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (null != mvpView) {
                    mvpView.onChangePhoneError();
                }
            }
        });
    }


    /**
     * 绑定手机号
     */
    public void onBindPhone(final String moblie, String code) {
        // Uses type 2, and sends the stored openid and the app and system versions as extra
        // arguments that are not part of the digest.
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String openid = MDApplication.getInstance().getOpenid();
        int type = 2;

        // The digest input is app id, code, "1", mobile, timestamp, token and "2". For example,
        // code "55", mobile "138", timestamp "123" and token "t" give "YOUR_APP_ID551138123t2".
        String paramsString = "YOUR_APP_ID" + code + "1" + moblie + timestamp + token + type;
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("code", code);
        paramsMap.put("device_type", "1");
        paramsMap.put("moblie", moblie);
        paramsMap.put("openid", openid);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("token", token);
        paramsMap.put("type", type);
        paramsMap.put("reg_app_version", SystemUtils.getAppVersion());
        paramsMap.put("reg_sys_version", SystemUtils.getSystemVersion());
        String verify = MD5Utils.md5(paramsString);

        addSubscription(AppClient.getApiService().onBindPhone("YOUR_APP_ID", code, "1", moblie, openid,
                timestamp, token, type, SystemUtils.getAppVersion(), SystemUtils.getSystemVersion(), verify),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (null != mvpView) {
                            // Success passes only the mobile back to the view; the ResultResponse
                            // is not read.
                            mvpView.onBindPhoneResp(moblie);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onChangePhoneError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onChangePhoneError();
                        }
                    }
                });
    }
}
