/*
 * Fetches one page of series for the list screen, with the page size fixed at 10 and the type
 * fixed at 3, and passes the list or an error to the view. No user id is sent; the request is
 * signed with the token, the app id, a fresh timestamp and "1".
 */
package com.brameno.mdyjh.presenter.open;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.expert.ExpertHallSeries;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.open.IOpenCourseSeriesListView;

import java.util.List;

public class OpenCourseSeriesListPresenter extends BasePresenter<IOpenCourseSeriesListView> {

    public OpenCourseSeriesListPresenter(IOpenCourseSeriesListView mvpView) {
        super(mvpView);
    }

    public void onGetList(int page_number){
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        int page_size = 10;
        int expert_type = 3;
        // String.valueOf forces text concatenation. Without it, page_number + page_size +
        // expert_type would add as ints: page 2 would give 2+10+3 = 15 instead of the text "2103"
        // that begins the sign.
        String sign = String.valueOf(page_number) + page_size
                + expert_type + "YOUR_APP_ID"
                + timestamp + "1" + token;
        sign = MD5Utils.md5(sign);
        addSubscription(AppClient.getApiService().onGetSeriesList(
                page_number, page_size, expert_type, "YOUR_APP_ID",
                timestamp, "1",UserUtils.formatString(token), sign
        ), new SubscriberCallBack<List<ExpertHallSeries>>() {
            @Override
            protected void onSuccess(List<ExpertHallSeries> response) {
                if(mvpView != null){
                    mvpView.onGetListResp(response);
                }
            }

            // A server failure and a thrown error both call mvpView.onError(), so the list screen
            // handles them in one place.
            @Override
            protected void onFailure(ResultResponse response) {
                if(mvpView != null){
                    mvpView.onError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(mvpView != null){
                    mvpView.onError();
                }
            }
        });
    }
}
