/*
 * Reads and edits a garden's profile for the current user. The read signs user id, garden id, app
 * id, timestamp and device type without the token, and passes the result to the view. The update
 * sends every editable field plus the token and signs them through UserUtils.getPostSign over a
 * map of the same values. On success it reuses the read callback with the submitted object.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.GardenDetails;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenDetailView;

import java.util.HashMap;

/*园所信息*/
public class GardenDetailPresenter extends BasePresenter<IGardenDetailView> {

    public GardenDetailPresenter(IGardenDetailView mvpView) {
        super(mvpView);
    }

    /*
     * 获取园所信息
     */
    public void onGetGardenDetails(String kindergarten_id) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        // No token is included here, and none is sent with this request.
        String sign = user_id + kindergarten_id + "YOUR_APP_ID" + timestamp + "1";

        addSubscription(AppClient.getApiService().onGetGardenDetails(user_id, kindergarten_id,
                "YOUR_APP_ID", timestamp, "1", MD5Utils.md5(sign)), new SubscriberCallBack<GardenDetails>() {
            @Override
            protected void onSuccess(GardenDetails response) {
                if(mvpView != null) {
                    mvpView.onGetGardenDetailsResp(response);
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

    public void updateGardenDetails(final GardenDetails data) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();

        // The map holds the same names and values as the request parameters below; keeping the map
        // and the call in step keeps the signed values equal to the sent ones.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("kindergarten_id", data.id);
        params.put("name", data.name);
        params.put("logo_url", data.logo_url);
        params.put("address", data.address);
        params.put("short_name", data.short_name);
        params.put("description", data.description);
        params.put("kindergarten_type", data.kindergarten_type);
        params.put("timestamp", timestamp);
        params.put("appid", "YOUR_APP_ID");
        params.put("token", token);
        params.put("device_type", "1");

        // The helper's output is MD5-hashed again when it is passed to the call below.
        String sign = UserUtils.getPostSign(params);

        addSubscription(AppClient.getApiService().onUpdateGardenDetails(user_id, data.id, data.name, data.logo_url,
                data.address, data.short_name, data.description, data.kindergarten_type, "YOUR_APP_ID", timestamp,
                "1", token, MD5Utils.md5(sign)), new SubscriberCallBack<ResultResponse>() {
            @Override
            protected void onSuccess(ResultResponse response) {
                if(mvpView != null) {
                    // The view receives the locally edited data rather than a copy from the
                    // server, so it shows exactly what was submitted.
                    mvpView.onGetGardenDetailsResp(data);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only thrown errors show this toast; a failed result goes to the empty onFailure
                // and shows nothing.
                ToastUtils.showToast("修改失败");
            }
        });
    }
}
