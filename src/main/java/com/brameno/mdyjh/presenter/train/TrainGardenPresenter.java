/*
 * Searches kindergartens by province, city and name for the current user and passes the matches to
 * the view through onGetGardenListResp.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainGarden;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainGardenView;

import java.util.List;

public class TrainGardenPresenter extends BasePresenter<ITrainGardenView> {

    public TrainGardenPresenter(ITrainGardenView mvpView) {
        super(mvpView);
    }

    public void onGetTrainGarden(String province_code, String city_code, String garden_name) {
        String timestamp = SystemUtils.getTimestamp();
        // user_id is filled from the user info's mobile field. That value is both signed and sent
        // as the first argument.
        String user_id = MDApplication.getInstance().getUserInfo().mobile;
        String device_type = "1";
        // The signed text joins user_id, province_code, city_code and garden_name, in that order,
        // before the app id, timestamp and device_type. Changing that order changes the digest.
        String sign_str = user_id + province_code + city_code + garden_name + "YOUR_APP_ID" +
                timestamp + device_type;
        addSubscription(AppClient.getApiService().onGetTrainGarden(user_id, province_code, city_code,
                UserUtils.formatString(garden_name), "YOUR_APP_ID", timestamp,
                device_type, MD5Utils.md5(sign_str)), new SubscriberCallBack<List<TrainGarden>>() {
            @Override
            protected void onSuccess(List<TrainGarden> list) {
                if (mvpView != null) {
                    mvpView.onGetGardenListResp(list);
                }
            }

            // Errors and failures are not forwarded, so a failed search makes no call on the view.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse resp) {
            }
        });
    }
}
