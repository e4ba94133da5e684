/*
 * Fetches the list of VR images for an IVRImageListView. The request needs no user id, only the
 * app id, timestamp, the literal "1" and token. Those four values are concatenated in request
 * order and MD5-hashed into the signature. Only a successful list reaches the view; errors get
 * base-class handling and failure responses are ignored.
 */
package com.brameno.mdyjh.presenter.vr;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.vr.VRImage;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.vr.IVRImageListView;

import java.util.List;

public class VRImageListPresenter extends BasePresenter<IVRImageListView> {

    public VRImageListPresenter(IVRImageListView mvpView) {
        super(mvpView);
    }

    public void onGetVRImageList() {
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        StringBuilder sign_str = new StringBuilder();
        sign_str.append("YOUR_APP_ID")
                .append(timestamp)
                .append("1")
                .append(token);

        addSubscription(AppClient.getApiService().onGetVRImageList("YOUR_APP_ID", timestamp, "1",
                token, MD5Utils.md5(sign_str.toString())), new SubscriberCallBack<List<VRImage>>() {

            @Override
            protected void onSuccess(List<VRImage> response) {
                if (mvpView != null) {
                    mvpView.onGetVRImageListResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // No view method is called here or on failure below.
                super.onError(e);
            }

            @Override
            protected void onFailure(ResultResponse response) {

            }
        });
    }
}
