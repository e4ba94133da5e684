/*
 * Asks the server whether the current user has bought a given expert course, and passes the
 * decoded purchase state to the view. The signed string joins expert id, course id, user id, app
 * id, timestamp, the literal "1" and the raw token in that order, which matches the request
 * arguments. Its MD5 is sent as the signature.
 */
package com.brameno.mdyjh.presenter.expert;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.expert.ExpertHallSeriesBuyNew;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.expert.IExpertCourseBuyView;

public class ExpertCourseBuyPresenter extends BasePresenter<IExpertCourseBuyView> {

    public ExpertCourseBuyPresenter(IExpertCourseBuyView mvpView) {
        super(mvpView);
    }

    /**
     * 新判断（课程）当前是否已购买
     * @param expert_id
     * @param course_id
     */
    public void onCheckBuyNew(String expert_id, String course_id) {
        final String time_stamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String token = MDApplication.getInstance().getToken();
        // Expert and course ids come before the user id here, unlike the bought-course requests.
        // For expert "e1", course "c9", user "7", timestamp "1500" and token "t", the string is
        // "e1c97", then the app id, then "15001t".
        final String sign = expert_id + course_id + user_id + "YOUR_APP_ID" + time_stamp + "1" + token;
        addSubscription(AppClient.getApiService().onCheckBuyNew(
                expert_id,
                UserUtils.formatString(course_id),
                UserUtils.formatString(user_id),
                "YOUR_APP_ID",
                time_stamp,
                "1",
                UserUtils.formatString(token),
                MD5Utils.md5(sign)), new SubscriberCallBack<ExpertHallSeriesBuyNew>() {
            @Override
            protected void onSuccess(ExpertHallSeriesBuyNew response) {
                if (mvpView != null) {
                    // Only a successful reply reaches the view; there is no view callback for a
                    // rejected result or an error.
                    mvpView.onCheckBuyRespNew(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
