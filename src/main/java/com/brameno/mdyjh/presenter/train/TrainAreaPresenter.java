/*
 * Loads the levels of an area list for the training screens: provinces with no input, then the
 * cities and districts under a caller-supplied area_code. Each method reads the current token from
 * MDApplication, signs a fixed-order concatenation with MD5 and starts the request through
 * addSubscription. Each then passes the returned TrainArea list to ITrainAreaView. Every request
 * signs the raw token but sends the UserUtils.formatString form of it.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainArea;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainAreaView;

import java.util.List;

public class TrainAreaPresenter extends BasePresenter<ITrainAreaView> {

    public TrainAreaPresenter(ITrainAreaView mvpView) {
        super(mvpView);
    }


    public void onGetProvince() {
        // The user's mobile number, not an id, fills the kindergarten_id slot and leads the signed
        // string.
        String kindergarten_id = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String type = "1";
        String token = MDApplication.getInstance().getToken();
        // The signed order is kindergarten_id, key, timestamp, type "1", token. The token is
        // signed as read, while the request below carries its formatted form.
        String str = kindergarten_id + "YOUR_APP_KEY" + timestamp + type + token;
        String sign = MD5Utils.md5(str);
        addSubscription(AppClient.getApiService().onGetTrainProvince(
                kindergarten_id, "YOUR_APP_KEY", timestamp, type, UserUtils.formatString(token), sign),
                new SubscriberCallBack<List<TrainArea>>() {
            @Override
            protected void onSuccess(List<TrainArea> response) {
                if (mvpView != null) {
                    mvpView.onGetProvinceResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }

            @Override
            public void onError(Throwable e) {
                // Errors go to SubscriberCallBack's own handling; onFailure results leave the view
                // unchanged.
                super.onError(e);
            }
        });
    }

    /**
     * Fetches the areas under area_code, signed as area_code + key + timestamp + "1" + token. For
     * example, area_code "A1" with token "t" gives "A1" + key + timestamp + "1" + "t".
     */
    public void onGetCity(String area_code) {
        String timestamp = SystemUtils.getTimestamp();
        String type = "1";
        String token = MDApplication.getInstance().getToken();
        String str = area_code + "YOUR_APP_KEY" + timestamp + type + token;
        String sign = MD5Utils.md5(str);
        addSubscription(AppClient.getApiService().onGetTrainCity(
                area_code, "YOUR_APP_KEY", timestamp, type, UserUtils.formatString(token), sign),
                new SubscriberCallBack<List<TrainArea>>() {
            @Override
            protected void onSuccess(List<TrainArea> response) {
                if (mvpView != null) {
                    // Delivers city results to the view only when a view is held.
                    mvpView.onGetTrainCityResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * Uses the same parameters and signing as onGetCity but calls onGetTrainDistrict. Its list
     * arrives through onGetTrainCityResp, the same view method onGetCity uses, so any change to
     * that method affects both levels.
     */
    public void onGetDistrict(String area_code) {
        String timestamp = SystemUtils.getTimestamp();
        String type = "1";
        String token = MDApplication.getInstance().getToken();
        String str = area_code + "YOUR_APP_KEY" + timestamp + type + token;
        String sign = MD5Utils.md5(str);
        addSubscription(AppClient.getApiService().onGetTrainDistrict(
                area_code, "YOUR_APP_KEY", timestamp, type, UserUtils.formatString(token), sign),
                new SubscriberCallBack<List<TrainArea>>() {
            @Override
            protected void onSuccess(List<TrainArea> response) {
                if (mvpView != null) {
                    mvpView.onGetTrainCityResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse resultResponse) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
