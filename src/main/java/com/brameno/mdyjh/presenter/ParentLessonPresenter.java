/*
 * Loads the parent lesson resource lists for the current user and passes them to the view. The
 * request carries the user id, timestamp, app id, device type "1" and the app and system versions,
 * signed with MD5. Errors and failure responses both end in the view's onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ParentHomeResList;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IParentLessonView;

import java.util.List;

/**
 * 家长课堂资源，与 ParentHomeNewPresenter.onGetParentHomeResList 同一接口
 */
public class ParentLessonPresenter extends BasePresenter<IParentLessonView> {
    /**
     * Sent as appid and hashed into the sign after the timestamp.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public ParentLessonPresenter(IParentLessonView mvpView) {
        super(mvpView);
    }

    public void onGetParentHomeResList() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String version = SystemUtils.getAppVersion();
        String sysname = SystemUtils.getSystemVersion();
        String timestamp = SystemUtils.getTimestamp();
        // The sign input puts a literal "5" right after user_id, a value that is not among the
        // request's arguments. With user "8" it begins "85", followed by the timestamp, APP_ID,
        // "1", the version and the system name.
        String sign = MD5Utils.md5(user_id + "5" + timestamp + APP_ID + "1" + version + sysname);
        addSubscription(AppClient.getApiService().onGetParentHomeResList(user_id, timestamp, APP_ID, "1", version, sysname, sign),
                new SubscriberCallBack<List<ParentHomeResList>>() {
                    @Override
                    protected void onSuccess(List<ParentHomeResList> data) {
                        if (mvpView != null) {
                            mvpView.onGetParentHomeResListResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the view is told.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        // A failure response is reported exactly like a thrown error.
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }
}
