/*
 * Fetches one page of media resources for a channel, optionally filtered by grade, and passes the
 * list to IHomeResView. It signs user id, channel, grade, page number, page size, appid,
 * timestamp, device type and token with MD5. It sends business failures and transport errors alike
 * to mvpView.onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.HomeRes;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IHomeResView;

import java.util.List;

public class HomeResPresenter extends BasePresenter<IHomeResView> {

    public HomeResPresenter(IHomeResView mvpView) {
        super(mvpView);
    }

    /**
     * 查询媒资
     * @param channel_id
     */
    public void onGetResList(String channel_id, int grade, int pageNumber){
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String stu_grade_id = "";
        // A grade of 0 means no filter: stu_grade_id stays empty and adds nothing to the
        // signature, while grade 3 adds "3".
        if( grade != 0 ){
            stu_grade_id = String.valueOf(grade);
        }
        String pageSize = "10";
        // With user "5", channel "8", grade 0 and page 1, the string starts "58110", because the
        // empty grade leaves no trace.
        String sign = user_id + channel_id + stu_grade_id + pageNumber + pageSize + "YOUR_APP_ID" + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        // Only the request argument goes through UserUtils.formatStringNull. The signature above
        // uses the raw stu_grade_id, so an empty grade adds nothing there, whatever
        // formatStringNull returns.
        addSubscription(AppClient.getApiService().onGetResList(user_id, channel_id, UserUtils.formatStringNull(stu_grade_id), pageNumber,
                Integer.parseInt(pageSize), "YOUR_APP_ID", timestamp, "1", token, sign),
                new SubscriberCallBack<List<HomeRes>>() {
            @Override
            protected void onSuccess(List<HomeRes> data) {
                if( mvpView != null ){
                    mvpView.onGetResListResp(data);
                }
            }

            @Override
            protected void onFailure(ResultResponse data) {
                if( mvpView != null ){
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if( mvpView != null ){
                    mvpView.onError();
                }
            }
        });
    }

}
