/*
 * Fetches one page of system pre-lesson plans for the home screen. The single method builds an MD5
 * signature and requests a fixed page size of 10. On success it hands the list to the view.
 * Failure and network error both call the view's onError instead of passing a null list.
 */
package com.brameno.mdyjh.presenter.prelesson;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.prelesson.PreLessonPlan;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.prelesson.IPreLessonHomeView;

import java.util.List;

public class PreLessonHomePresenter extends BasePresenter<IPreLessonHomeView> {
    public PreLessonHomePresenter(IPreLessonHomeView mvpView) {
        super(mvpView);
    }

    public void onGetPreLessonPlan(int page_number) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String app_version = SystemUtils.getAppVersion();
        String sys_version = SystemUtils.getSystemVersion();
        // The page size is fixed and is signed ahead of page_number. For user "u1" and page 3, the
        // string starts "u1103".
        int page_size = 10;
        String str = user_id + page_size + page_number + "YOUR_APP_ID" + timestamp + "1" + app_version + sys_version;
        // The second argument is sent as null and is not part of the signature string.
        addSubscription(AppClient.getApiService().onGetPreLessonSysPlan(user_id, null, page_size, page_number,
                            "YOUR_APP_ID", timestamp, "1", app_version, sys_version, MD5Utils.md5(str)),
                new SubscriberCallBack<List<PreLessonPlan>>() {
                    @Override
                    protected void onSuccess(List<PreLessonPlan> listPreLessonPlan){
                        if (mvpView != null) {
                            mvpView.onGetPreLessonPlanResp(listPreLessonPlan);
                        }
                    }
                    // A server-reported failure and a transport error both end in the same view
                    // onError call, so the view cannot tell them apart.
                    @Override
                    protected void onFailure(ResultResponse resultResponse) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                    @Override
                    public void onError( Throwable e) {
                        // The base handling runs before the view is told.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                });
    }
}
