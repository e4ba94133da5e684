/*
 * Loads the resource list of one training. onGetMyTrainRes signs the train id, app id literal,
 * timestamp, device type "1" and token by concatenation, sends them through AppClient, and
 * forwards the resulting list to the view.
 */
package com.brameno.mdyjh.presenter.mytrain;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.TrainResList;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.mytrain.IMyTrainDetailsView;

import java.util.List;

/**
 * 课程资源
 */
public class MyTrainDetailsPresenter extends BasePresenter<IMyTrainDetailsView> {

    public MyTrainDetailsPresenter(IMyTrainDetailsView mvpView) {
        super(mvpView);
    }

    // 网络请求 -- 获取培训资源内容
    public void onGetMyTrainRes( String train_id ) {
        String token = MDApplication.getInstance().getToken();
        String timeStamp = SystemUtils.getTimestamp();
        String source = train_id + "YOUR_APP_ID" + timeStamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetMyTrainRes( train_id,  "YOUR_APP_ID",  timeStamp,  "1",  token, MD5Utils.md5(source)),
                new SubscriberCallBack<List<TrainResList>>() {
                    @Override
                    protected void onSuccess(List<TrainResList> data) {
                        // Only a successful response reaches the view. Errors run only the base
                        // onError handling and failures are ignored, so the view gets no signal
                        // that loading failed.
                        if( mvpView != null ) mvpView.onGetMyTrainResResp( data );
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }
}
