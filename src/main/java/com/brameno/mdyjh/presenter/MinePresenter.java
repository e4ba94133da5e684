/*
 * Loads the data for the personal page. onGetMineData reads the user id, the chosen role type and
 * the token from the application singleton. It signs them together with the app id, timestamp and
 * device type "1", and sends the MineData result from onGetHomeData to the view.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.MineData;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IMineView;

/**
 * "我的"页面数据（user/getUserMenu）
 */
public class MinePresenter extends BasePresenter<IMineView> {
    /**
     * Sent as appid and hashed into the sign after the token.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public MinePresenter(IMineView mvpView) {
        super(mvpView);
    }

    public void onGetMineData() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        int user_choose_type = MDApplication.getInstance().getRoleInfo().user_choose_type;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // user_choose_type is an int appended as text after the String user_id: user "9" with type
        // 2 starts the input with "92".
        String sign = MD5Utils.md5(user_id + user_choose_type + token + APP_ID + timestamp + "1");
        addSubscription(AppClient.getApiService().onGetHomeData(user_id, user_choose_type, token, APP_ID, timestamp, "1", sign),
                new SubscriberCallBack<MineData>() {
                    @Override
                    protected void onSuccess(MineData data) {
                        if (mvpView != null) {
                            mvpView.onGetMineDataResp(data);
                        }
                    }

                    // Only the base class's error handling runs; neither this path nor onFailure
                    // calls the view.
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
