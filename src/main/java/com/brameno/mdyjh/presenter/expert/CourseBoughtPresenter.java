/*
 * Loads the signed-in user's bought expert courses for a view: one page of the course list, or a
 * single course by id. Both methods read the user id and token from the application object and
 * take a fresh timestamp. They join these with the request fields into one string and send its MD5
 * as the signature. A decoded response is forwarded to the view unchanged, while a thrown error or
 * a rejected result becomes a single onError call on the view.
 */
package com.brameno.mdyjh.presenter.expert;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CourseBought;
import com.brameno.mdyjh.model.CourseBoughtList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ICourseBoughtView;

import java.util.List;

public class CourseBoughtPresenter extends BasePresenter<ICourseBoughtView> {

    public CourseBoughtPresenter(ICourseBoughtView mvpView) {
        super(mvpView);
    }

    /**
     * 获取专家堂课程列表
     * @param page_number
     */
    public void onGetCourseList(final int page_number) {
        // One timestamp per call. The same value is sent and is also part of the signed string, so
        // both must come from this variable.
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // The signed string follows the request argument order: user id, page number, page size,
        // app id, timestamp, the literal "1" and the raw token. For user "7", page 2, timestamp
        // "1500" and token "t", it starts "7210" and ends "15001t". The "10" here must match the
        // page size 10 sent below, or the signature stops covering what is sent.
        final String sign = user_id + page_number + "10" +
                "YOUR_APP_ID" + time_stamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetCourseBoughtList(
                user_id,
                page_number,
                10,
                "YOUR_APP_ID",
                time_stamp,
                "1",
                UserUtils.formatString(token),
                MD5Utils.md5(sign)), new SubscriberCallBack<List<CourseBoughtList>>() {
            @Override
            protected void onSuccess(List<CourseBoughtList> response) {
                // Results are dropped when no view is attached, so a reply that arrives with a
                // null view changes nothing.
                if (mvpView != null) {
                    mvpView.onGetCourseListResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first; then the view gets the same onError used for a
                // rejected result, so it cannot tell the two apart.
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onError();
                }
            }

            @Override
            protected void onFailure(ResultResponse result) {
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * 获取单个专家堂课程信息
     * @param course_id
     */
    public void onGetCourse(String course_id) {
        final String time_stamp = SystemUtils.getTimestamp();
        final String token = MDApplication.getInstance().getToken();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        // Same layout as the list signature, with course_id in place of page number and page size,
        // because this request carries no paging fields.
        final String sign = user_id + course_id + "YOUR_APP_ID" + time_stamp + "1" + token;
        addSubscription(AppClient.getApiService().onGetCourseBought(
                    user_id,
                    course_id,
                    "YOUR_APP_ID",
                    time_stamp,
                    "1",
                    UserUtils.formatString(token),
                    MD5Utils.md5(sign)), new SubscriberCallBack<List<CourseBought>>() {
                @Override
                protected void onSuccess(List<CourseBought> response) {
                    if (mvpView != null) {
                        // The single-course reply still arrives as a list and is handed over as
                        // is.
                        mvpView.onGetCourseResp(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (mvpView != null) {
                        mvpView.onError();
                    }
                }

                @Override
                protected void onFailure(ResultResponse result) {
                    if (mvpView != null) {
                        mvpView.onError();
                    }
                }
        });
    }

}
