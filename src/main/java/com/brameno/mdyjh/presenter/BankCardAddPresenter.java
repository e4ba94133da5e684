/*
 * Drives a bank-card form: it requests a verification code for a phone number, with or without a
 * captcha check, loads the user's real name, looks up a bank name from a card number, and saves
 * the card. Every request carries a timestamp, the app id, device type "1" and an MD5 verify
 * value. That value is built either by joining fields in a fixed order or from a parameter map
 * through UserUtils.getPostSign. For the code requests, the phone number is sent inside an
 * RSA-encrypted, Base64-encoded JSON cipher text from getRSA. Each success or failure is routed to
 * a matching method on the attached view when one is set.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.BankInfo;
import com.brameno.mdyjh.model.LoginCode;
import com.brameno.mdyjh.model.RealUserInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.Base64Utils;
import com.brameno.mdyjh.utils.LogUtils;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.RSAUtils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IBankCardAddView;
import com.google.gson.Gson;

import java.security.PublicKey;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BankCardAddPresenter extends BasePresenter<IBankCardAddView> {
    public BankCardAddPresenter(IBankCardAddView mvpView) {
        super(mvpView);
    }

    /**
     * Builds the JSON {"mobile": ..., "type": 6}, encrypts its bytes with the embedded RSA public
     * key, and Base64-encodes the result. data.getBytes() uses the platform default charset. Any
     * exception along the way is logged, and the method returns its empty starting value instead
     * of throwing, so callers still send their request. The method is static and package-private,
     * and the type is fixed at 6.
     */
    static String getRSA(String mobile) {
        String cipherText = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile",mobile);
            jsonObject.put("type",6);
            String data = jsonObject.toString();

            PublicKey publicKey = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD08iLIwutv5C2HULhmCqIX9pqX\nS9kS5ySGuDCMMiuKDUICrIZm4PUK/Z3u+Smwt4INDP7D9IVIsxsl1j9etV/yVM0j\nRsIy7XDJbFVNdRRzHuScLviFU7boleo13uqc62PvUz51zCY6TGxRha9ZIfCWCpvs\nsUvgO6rK+T2MGJIeowIDAQAB");
            byte[] encryptByte = RSAUtils.encryptData(data.getBytes(), publicKey);
            cipherText = Base64Utils.encode(encryptByte);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return cipherText;
    }


    public void onGetCode(String mobile) {
        // The cipher text carries the mobile number and type 6; the number is not sent in plain
        // form in this request.
        String cipherText = getRSA(mobile);
        String timestamp = SystemUtils.getTimestamp();

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cipherText", cipherText);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("device_type", "1");
        // The sign string comes from UserUtils.getPostSign over these four entries, and verify is
        // its MD5 digest. The map is used only for signing; the call below passes the same values
        // as separate arguments.
        String paramsString = UserUtils.getPostSign(paramsMap);

        String verify = MD5Utils.md5(paramsString);

        addSubscription(AppClient.getApiService().onGetLoginCode("YOUR_APP_ID", cipherText, "1", timestamp, verify),
                new SubscriberCallBack<LoginCode>() {
                    @Override
                    protected void onSuccess(LoginCode response) {
                        if (null != mvpView) {
                            mvpView.onGetCodeResp(response);
                        }
                    }

                    // A failure response and a thrown error both end in onGetCodeError, so the
                    // view has one path for any unsuccessful code request.
                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onGetCodeError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base callback sees the throwable before
                        // the view is told.
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onGetCodeError();
                        }
                    }
                });
    }

    public void onGetCodeVerify(String mobile, String captchaVerification) {
        String cipherText = getRSA(mobile);
        String timestamp = SystemUtils.getTimestamp();

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cipherText", cipherText);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("device_type", "1");
        String paramsString = UserUtils.getPostSign(paramsMap);

        String verify = MD5Utils.md5(paramsString);
        // The captcha-verified request is signed as the phone login's is, with this cipher's type 6.
        paramsMap.put("ak", "YOUR_ACCESS_KEY");
        // The map now also carries the access key, the captcha token and sign. It is sent whole as
        // the JSON body, so the entries put earlier (cipherText, appid, timestamp, device_type)
        // are part of that body too.
        paramsMap.put("captchaVerification", captchaVerification);
        // sign joins mobile, captcha token, "6", app id, timestamp, "1", app version and system
        // version. For example, mobile "138", token "c", timestamp "123" and versions "2.0" and
        // "10" give "138c6YOUR_APP_ID12312.010".
        paramsMap.put("sign", MD5Utils.md5(mobile + captchaVerification + "6" + "YOUR_APP_ID" + timestamp + "1" +
                SystemUtils.getAppVersion() + SystemUtils.getSystemVersion()));

        // The body is the Gson serialization of paramsMap, posted with a JSON media type rather
        // than as separate fields.
        addSubscription(AppClient.getApiService().onGetLoginCodeVerify(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(paramsMap))),
                new SubscriberCallBack<LoginCode>() {
                    @Override
                    protected void onSuccess(LoginCode response) {
                        if (null != mvpView) {
                            mvpView.onGetCodeResp(response);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (null != mvpView) {
                            mvpView.onGetCodeError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mvpView) {
                            mvpView.onGetCodeError();
                        }
                    }
                });
    }

    public void onGetRealName() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();

        // The order is user_id, app id, timestamp, device type, app version, system version; the
        // same six values go to onGetRealName in that order.
        String verifyParams = user_id + "YOUR_APP_ID" + timestamp + "1" +
                reg_app_version + reg_sys_version;
        String verify = MD5Utils.md5(verifyParams);
        addSubscription(AppClient.getApiService().onGetRealName(user_id, "YOUR_APP_ID", timestamp,
                "1", reg_app_version, reg_sys_version, verify), new SubscriberCallBack<RealUserInfo>() {
            @Override
            protected void onSuccess(RealUserInfo response) {
                if (null != mvpView) {
                    mvpView.onGetRealNameResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (null != mvpView) {
                    // Both failure paths call the view's general onError rather than a
                    // request-specific method.
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (null != mvpView) {
                    mvpView.onError();
                }
            }
        });
    }


    public void onSaveBankCard(String realname, String bank_no, String bank_name,
                               String bank_logo, String mobile, String code) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();

        // Thirteen entries, including the token from MDApplication, feed getPostSign. The call
        // below passes the same values one by one rather than sending the map.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", user_id);
        paramsMap.put("realname", realname);
        paramsMap.put("bank_no", bank_no);
        paramsMap.put("bank_name", bank_name);
        paramsMap.put("mobile", mobile);
        paramsMap.put("bank_logo", bank_logo);
        paramsMap.put("code", code);
        paramsMap.put("reg_app_version", reg_app_version);
        paramsMap.put("reg_sys_version", reg_sys_version);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("appid", "YOUR_APP_ID");
        paramsMap.put("device_type", "1");
        paramsMap.put("token", token);
        String paramsString = UserUtils.getPostSign(paramsMap);

        String verify = MD5Utils.md5(paramsString);

        addSubscription(AppClient.getApiService().onSaveBankCard(user_id, realname, bank_no, bank_name,
                bank_logo, mobile, code, "YOUR_APP_ID", timestamp, "1", reg_app_version,
                reg_sys_version, token, verify), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                // The body of a successful ResultResponse is not read; success alone triggers
                // onSaveBankCardResp.
                if (null != mvpView) {
                    mvpView.onSaveBankCardResp();
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (null != mvpView) {
                    mvpView.saveError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (null != mvpView) {
                    mvpView.saveError();
                }
            }
        });
    }


    /**
     * is_commit is not sent to the server. The callback captures it and hands it back unchanged
     * with the bank info, so the view receives the flag it passed in.
     */
    public void onGetBankName(String bank_no, boolean is_commit) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();

        // bank_no is placed right after user_id in the digest, matching its position in the call
        // arguments.
        String verifyParams = user_id + bank_no + "YOUR_APP_ID"
                + timestamp + "1" + reg_app_version + reg_sys_version;
        String verify = MD5Utils.md5(verifyParams);
        addSubscription(AppClient.getApiService().onGetBankName(user_id, bank_no, "YOUR_APP_ID", timestamp,
                "1", reg_app_version, reg_sys_version, verify), new SubscriberCallBack<BankInfo>() {
            @Override
            protected void onSuccess(BankInfo response) {
                if (null != mvpView) {
                    mvpView.onGetBankNameResp(response, is_commit);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (null != mvpView) {
                    mvpView.onGetBankNameError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (null != mvpView) {
                    mvpView.onGetBankNameError();
                }
            }
        });
    }
}
