/*
 * Fetches the three levels of an area hierarchy and hands each list to the attached view:
 * provinces, then the cities under a chosen province code, then the districts under a chosen city
 * code. Each request is built the same way. A fresh timestamp and the application token are joined
 * with the app id literal and the device type "1" in a fixed order, MD5-hashed into the sign, and
 * sent with the call through addSubscription. Callers drive the cascade by passing a code taken
 * from one level's result into the next method.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.GardenCity;
import com.brameno.mdyjh.model.GardenDistrict;
import com.brameno.mdyjh.model.GardenProvince;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IGardenAreaView;

import java.util.List;

public class GardenAreaPresenter extends BasePresenter<IGardenAreaView> {

    public GardenAreaPresenter(IGardenAreaView mvpView) {
        super(mvpView);
    }

    /*
     * 获取省
     */
    public void onGetGardenProvinceList() {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The order must match what the server hashes: with timestamp "T" and token "K" the input
        // is the app id literal followed by "T1K".
        String sign = "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetGardenProvince("YOUR_APP_ID",
                timestamp, "1", token, MD5Utils.md5(sign)), new SubscriberCallBack<List<GardenProvince>>() {
            @Override
            protected void onSuccess(List<GardenProvince> response) {
                // Delivery is skipped when the view reference is null, so a response that arrives
                // with no view attached is dropped.
                if(mvpView != null) {
                    mvpView.onGetGardenProvinceResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /*
     * 获取市
     */
    public void onGetGardenCityList(String province_code) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The parent code comes first, ahead of the same fields used for provinces; the district
        // request below repeats this shape with the city code.
        String sign = province_code + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetGardenCity(province_code,
                "YOUR_APP_ID", timestamp, "1", token, MD5Utils.md5(sign)), new SubscriberCallBack<List<GardenCity>>() {
            @Override
            protected void onSuccess(List<GardenCity> response) {
                if(mvpView != null) {
                    mvpView.onGetGardenCityResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /*
     * 获取区县
     */
    public void onGetGardenDistrictList(String city_code) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String sign = city_code + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetGardenDistrict(city_code,
                "YOUR_APP_ID", timestamp, "1", token, MD5Utils.md5(sign)), new SubscriberCallBack<List<GardenDistrict>>() {
            @Override
            protected void onSuccess(List<GardenDistrict> response) {
                if(mvpView != null) {
                    mvpView.onGetGardenDistrictResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
