/*
 * Loads the selectable reasons for adding a kindergarten, then submits the kindergarten with its
 * address codes and contact person. Both requests are signed with the token. Only a non-null reply
 * from the submission reaches the view, and failures of either call are not reported.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.Reason;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenAddView;

import java.util.HashMap;
import java.util.List;

/**
 * Adds a kindergarten that is not yet listed for courseware activation: the reasons to choose from,
 * then the kindergarten with its contact.
 */
public class GardenAddPresenter extends BasePresenter<IGardenAddView> {

    public GardenAddPresenter(IGardenAddView mvpView) {
        super(mvpView);
    }

    public void onGetReason() {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The reason list is signed without a user id. The string joins the app id, timestamp, "1"
        // and token in that order and is hashed where it is passed to the request.
        String sign = "YOUR_APP_ID" + timestamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetGardenReason("YOUR_APP_ID", timestamp, "1", token,
                MD5Utils.md5(sign)), new SubscriberCallBack<List<Reason>>() {
            @Override
            protected void onSuccess(List<Reason> response) {
                if (mvpView != null) mvpView.onGetGardenResp(response);
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }
        });
    }

    /**
     * @param contact_type 联系人身份
     * @param save_type    添加原因
     * @param save_reason  其他原因的说明
     */
    public void onCommitGarden(String kindergarten_name, String address, String province_code, String city_code,
                               String district_code, String contact_realname, String contact_mobile,
                               int contact_type, int save_type, String save_reason) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The optional codes and the reason text are normalised with formatStringToEmpty first, so
        // the signed map and the request receive the same value for each.
        province_code = UserUtils.formatStringToEmpty(province_code);
        city_code = UserUtils.formatStringToEmpty(city_code);
        district_code = UserUtils.formatStringToEmpty(district_code);
        save_reason = UserUtils.formatStringToEmpty(save_reason);
        // The keys are put in alphabetical order, and the request arguments follow the same order.
        // A HashMap keeps no insertion order, however, so the order of these puts does not by
        // itself shape the signed string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("address", address);
        params.put("appid", "YOUR_APP_ID");
        params.put("city_code", city_code);
        params.put("contact_mobile", contact_mobile);
        params.put("contact_realname", contact_realname);
        params.put("contact_type", contact_type);
        params.put("device_type", "1");
        params.put("district_code", district_code);
        params.put("kindergarten_name", kindergarten_name);
        params.put("province_code", province_code);
        params.put("save_reason", save_reason);
        params.put("save_type", save_type);
        params.put("timestamp", timestamp);
        params.put("token", token);
        params.put("user_id", user_id);
        addSubscription(AppClient.getApiService().onCommitGarden(address, "YOUR_APP_ID", city_code, contact_mobile,
                contact_realname, contact_type, "1", district_code, kindergarten_name, province_code, save_reason,
                save_type, timestamp, token, user_id, MD5Utils.md5(UserUtils.getPostSign(params))),
                new SubscriberCallBack<Garden>() {
                    @Override
                    protected void onSuccess(Garden response) {
                        // A null Garden is dropped without notice, so onCommitResp only ever
                        // receives a non-null value.
                        if (mvpView != null && response != null) mvpView.onCommitResp(response);
                    }

                    // When the submission fails, no callback reaches the view.
                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }
}
