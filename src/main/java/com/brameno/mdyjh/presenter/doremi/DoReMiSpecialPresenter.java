/*
 * Loads an album's details and pages through its audio list 30 items at a time for
 * IDoReMiSpecialView. Both methods build an MD5Utils.md5 signature from their fields in a fixed
 * order, send it through AppClient's API service, and forward results only while mvpView is
 * non-null. Failures reach only the base onError handling.
 */
package com.brameno.mdyjh.presenter.doremi;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;
import com.brameno.mdyjh.model.doremi.DoReMiSpecialInfo;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.doremi.IDoReMiSpecialView;

import java.util.List;

public class DoReMiSpecialPresenter extends BasePresenter<IDoReMiSpecialView> {

    public DoReMiSpecialPresenter(IDoReMiSpecialView mvpView) {
        super(mvpView);
    }

    public void getDoReMiSpecialInfo(String special_id) {
        String timestamp = SystemUtils.getTimestamp();
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        // The order is special_id, user_id, app id, timestamp, "1", token. The raw user_id and
        // token are used here, while the request sends their UserUtils.formatString forms.
        String key = special_id + user_id + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetDoReMiSpecialInfo(
                special_id, UserUtils.formatString(user_id), "YOUR_APP_ID", timestamp, "1", UserUtils.formatString(token), MD5Utils.md5(key)
        ), new SubscriberCallBack<DoReMiSpecialInfo>() {
            @Override
            protected void onSuccess(DoReMiSpecialInfo response) {
                if (mvpView != null) {
                    mvpView.onGetDoReMiSpecialInfoResp(response);
                }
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

    // 分页获取专辑音频列表,每页30条
    public void getDoReMiSpecialAudioList(String special_id, int age_type, int page_number) {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The page size is written as the text "30" in the signature and as the int 30 in the
        // request, and both must change together. For special_id "7", age_type 2 and page_number
        // 3, the string begins "72330YOUR_APP_ID".
        String key = special_id + age_type + page_number + "30" + "YOUR_APP_ID" + timestamp + "1" + token;

        addSubscription(AppClient.getApiService().onGetDoReMiSpecialAudioList(
                special_id, age_type, page_number, 30, "YOUR_APP_ID", timestamp, "1", UserUtils.formatString(token), MD5Utils.md5(key)
        ), new SubscriberCallBack<List<DoReMiAudioList>>() {
            @Override
            protected void onSuccess(List<DoReMiAudioList> response) {
                if (mvpView != null) {
                    // Each page's list goes to onGetMenuResp as it arrives. Merging pages is left
                    // to the view.
                    mvpView.onGetMenuResp(response);
                }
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
