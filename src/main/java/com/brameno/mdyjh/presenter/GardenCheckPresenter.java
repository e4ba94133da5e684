/*
 * Loads one page of up to 100 gardens for the current user, optionally narrowed by province, city
 * and district codes, and reports either the page or a single error callback to the view. Blank
 * filter codes are left out of the sign and sent as null, so the hash and the request agree.
 */
package com.brameno.mdyjh.presenter;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.GardenList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IGardenCheckView;

public class GardenCheckPresenter extends BasePresenter<IGardenCheckView> {

    public GardenCheckPresenter(IGardenCheckView mvpView) {
        super(mvpView);
    }

    /*
     * 获取园所列表
     */
    public void onGetGardenList(int pageNum, String province_code, String city_code, String district_code) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        int pageSize = 100;
        // Java string concatenation turns pageNum and pageSize into text; page 2 gives user_id +
        // "2" + "100", followed by the app id, timestamp, "1" and token.
        String sign = user_id + pageNum + pageSize + "YOUR_APP_ID" + timestamp + "1" + token;
        if(!TextUtils.isEmpty(province_code)) sign += province_code;
        if(!TextUtils.isEmpty(city_code)) sign += city_code;
        if(!TextUtils.isEmpty(district_code)) sign += district_code;

        addSubscription(AppClient.getApiService().onGetGardenList(user_id, pageNum, pageSize, "YOUR_APP_ID",
                timestamp, "1", token, null, formatCode(province_code), formatCode(city_code),
                formatCode(district_code), MD5Utils.md5(sign)), new SubscriberCallBack<GardenList>() {
            @Override
            protected void onSuccess(GardenList response) {
                if(mvpView != null) {
                    mvpView.onGetGardenListResp(response);
                }
            }

            // A failed result and a thrown error both end in the same view callback, so the view
            // cannot tell them apart.
            @Override
            protected void onFailure(ResultResponse response) {
                if(mvpView != null) {
                    mvpView.onGetGardenListError();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null) {
                    mvpView.onGetGardenListError();
                }
            }
        });
    }

    /**
     * Maps null or empty to null and returns any other code unchanged.
     */
    private String formatCode(String code) {
        return TextUtils.isEmpty(code) ? null : code;
    }
}
