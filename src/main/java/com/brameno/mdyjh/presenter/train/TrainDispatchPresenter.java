/*
 * Loads the list of people an order can be dispatched to and hands it to ITrainDispatchView; only
 * a successful result reaches the view.
 */
package com.brameno.mdyjh.presenter.train;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Person;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.train.ITrainDispatchView;

import java.util.List;

public class TrainDispatchPresenter extends BasePresenter<ITrainDispatchView> {
    // 接口 appid
    private static final String MD_APP_ID = "YOUR_APP_ID";

    public TrainDispatchPresenter(ITrainDispatchView mvpView) {
        super(mvpView);
    }

    public void getTrainTeacher(){
        String appid = MD_APP_ID;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String device_type = "1";
        // The sign string is appid, timestamp, device type and token joined in that order; it is
        // then MD5-hashed into sn.
        String signstr = appid + timestamp + device_type + token;
        String sn = MD5Utils.md5(signstr);
        addSubscription(AppClient.getApiService().onGetTrainTeacherList(appid, timestamp, device_type, token, sn),
                new SubscriberCallBack<List<Person>>() {
                    @Override
                    protected void onSuccess(List<Person> response) {
                        if (mvpView != null) {
                            mvpView.onGetTrainTeacherResp(response);
                        }
                    }

                    // A refused request is ignored, so the view receives no callback.
                    @Override
                    protected void onFailure(ResultResponse response) {  }

                    // On a transport error only the base handling runs, and the view is not told.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
