/*
 * Requests the children of a growth class filtered by a keyword and passes the list to the view,
 * or null after an error or failure response. The request carries the user id and the app and
 * system versions. It is signed by an MD5 of all sent values joined in order.
 */
package com.brameno.mdyjh.presenter.grow;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.grow.GrowClassChild;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.grow.IGrowClassChildListView;

import java.util.List;

/**
 * The children of a growth class, all of them (empty keyword) or those matching a keyword. A
 * failure reaches the view as null.
 */
public class GrowClassChildListPresenter extends BasePresenter<IGrowClassChildListView> {

    public GrowClassChildListPresenter(IGrowClassChildListView mvpView) {
        super(mvpView);
    }

    public void onGetChildList(int class_id, String key_word) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int version_code = SystemUtils.getVersionCode();
        // The keyword sits inside the signature string, so an empty keyword adds nothing: user
        // "u", class 4 and keyword "" give "u4", then the app id. A null keyword would add the
        // four characters "null".
        final String sourceStr = user_id + class_id + key_word + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + version_code;
        addSubscription(AppClient.getApiService().onGetGrowClassChildList(user_id, class_id, key_word,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, version_code, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<List<GrowClassChild>>() {
                    @Override
                    protected void onSuccess(List<GrowClassChild> response) {
                        if (mvpView != null) mvpView.onGetChildListResp(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling sees the throwable before the view gets null.
                        super.onError(e);
                        if (mvpView != null) mvpView.onGetChildListResp(null);
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onGetChildListResp(null);
                    }
                });
    }
}
