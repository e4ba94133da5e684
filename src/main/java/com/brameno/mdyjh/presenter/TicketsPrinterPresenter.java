/*
 * Looks up tickets by a verify code and sends one ticket to print for the current user.
 * onGetTicketsList joins eight fields by hand in a numbered order. onSendTicketPrint fills a
 * key/value map and lets UserUtils.getPostSign build the string. Both hash with MD5Utils.md5 and
 * register the API call through addSubscription. Lookup results go to onGetResListResp, and both
 * methods report errors and failed responses through onError. A successful print request is not
 * reported to the view.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TicketInfo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITicketsPrinterView;

import java.util.HashMap;
import java.util.List;

public class TicketsPrinterPresenter extends BasePresenter<ITicketsPrinterView> {

    public TicketsPrinterPresenter(ITicketsPrinterView mvpView) {
        super(mvpView);
    }

    public void onGetTicketsList(String verify_code) {
        // Unlike the other presenters, token here holds the session token from MDApplication and
        // app_id holds the fixed app id; keep the two apart when editing the sign order.
        String token = MDApplication.getInstance().getToken();
        String deviceType = "1";
        String timestamp = SystemUtils.getTimestamp();
        String app_id = "YOUR_APP_ID";
        String appVersion = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();

        // The numbered comments give the sign order; verify_code comes first, so a code of "A1"
        // starts the string "A110".
        StringBuilder sign = new StringBuilder(verify_code); //参数1
        // The literal "10" is signed as the second field but is not among onGetTicketsList's
        // arguments; removing it changes the hash.
        sign.append("10"); //参数2
        sign.append(app_id); //参数3
        sign.append(timestamp); //参数4
        sign.append(deviceType); //参数5
        sign.append(token); //参数6
        sign.append(appVersion); //参数7
        sign.append(sysVersion); //参数8

        // The hash is computed once and passed as the last argument.
        String md5Sign = MD5Utils.md5(sign.toString());

        addSubscription(AppClient.getApiService().
                        onGetTicketsList(
                                verify_code
                                , app_id
                                , timestamp
                                , deviceType
                                , token
                                , appVersion
                                , sysVersion
                                , md5Sign
                        )
                , new SubscriberCallBack<List<TicketInfo>>() {
                    @Override
                    protected void onSuccess(List<TicketInfo> list) {
                        if (mvpView != null) {
                            mvpView.onGetResListResp(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

    /**
     * ticket_id names the ticket to print; it goes into the signed map and into the request.
     */
    public void onSendTicketPrint(String ticket_id) {
        String timestamp = SystemUtils.getTimestamp();
        String appVersion = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();
        String token = MDApplication.getInstance().getToken();
        String uid = MDApplication.getInstance().getUserInfo().user_id;

        // The map keys name each field for UserUtils.getPostSign. The app id and device type are
        // the same literals passed in the call below, so a change to one must be made in both
        // places or the signed and sent values will differ.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("ticket_id", ticket_id);
        params.put("reg_app_version", appVersion);
        params.put("reg_sys_version", sysVersion);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("device_type", "1");
        params.put("token", token);

        String postSign = UserUtils.getPostSign(params);

        // The call puts the timestamp before the app id. The signature is built only from the map,
        // so this argument order does not affect the hash.
        addSubscription(AppClient.getApiService()
                        .onSendTicketPrint(
                                uid
                                , ticket_id
                                , timestamp
                                , "YOUR_APP_ID"
                                , "1"
                                , appVersion
                                , sysVersion
                                , token
                                , MD5Utils.md5(postSign)
                        )
                , new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse resultResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
