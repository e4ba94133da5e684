/*
 * Asks the API service to delete one evaluation picture by its id. On success it returns the index
 * the caller passed, so the view knows which item was deleted. Errors and failure responses go to
 * view.onError.
 */
package com.brameno.mdyjh.presenter.grow;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.grow.IGrowImagePreviewView;

/**
 * Deletes one picture of a growth evaluation; the view gets back the index it passed.
 */
public class GrowImagePreviewPresenter extends BasePresenter<IGrowImagePreviewView> {

    public GrowImagePreviewPresenter(IGrowImagePreviewView mvpView) {
        super(mvpView);
    }

    /**
     * index never leaves the device: only id goes into the request and the signature. index is
     * captured, hence final, to be echoed back.
     */
    public void onDeleteGrowEvaluateImage(final int index, String id) {
        final String timestamp = SystemUtils.getTimestamp();
        final String user_id = MDApplication.getInstance().getUserInfo().user_id;
        final String reg_app_version = SystemUtils.getAppVersion();
        final String reg_sys_version = SystemUtils.getSystemVersion();
        final int version_code = SystemUtils.getVersionCode();
        // The signature input is the user id, the picture id, the app id, the timestamp, "1", the
        // app and system versions, and the version code as digits, joined with no separator.
        final String sourceStr = user_id + id + "YOUR_APP_ID" + timestamp + "1"
                + reg_app_version + reg_sys_version + version_code;
        addSubscription(AppClient.getApiService().onDeleteGrowEvaluateImage(user_id, id,
                "YOUR_APP_ID", timestamp, "1", reg_app_version, reg_sys_version, version_code, MD5Utils.md5(sourceStr)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse response) {
                        if (mvpView != null) mvpView.onDeleteGrowEvaluateImageResp(index);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) mvpView.onError();
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) mvpView.onError();
                    }
                });
    }
}
