/*
 * Loads the channel list and paged item lists for the teaching-material screen. Each method signs
 * its request fields in a fixed order, hashes them with MD5Utils.md5, and gives the API call and a
 * SubscriberCallBack to addSubscription. When mvpView is non-null, getTeachMaterialList answers
 * the view on every outcome: a list on success and null on error or failure. The view must
 * therefore handle a null list. Channel loading reports only success.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.CourseOnline;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.TeachMaterialChannel;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.ITeachMaterialView;

import java.util.List;

public class TeachMaterialPresenter extends BasePresenter<ITeachMaterialView> {
    public TeachMaterialPresenter(ITeachMaterialView mvpView) {
        super(mvpView);
    }

    public void getTeachMaterialChannel() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = "YOUR_APP_ID";
        String deviceType = "1";

        String timestamp = SystemUtils.getTimestamp();

        String user_token = MDApplication.getInstance().getToken();
        // Sign order is user id, app id, timestamp, device type, user token, joined without
        // separators.
        StringBuilder sign = new StringBuilder(user_id);
        sign.append(token);
        sign.append(timestamp);
        sign.append(deviceType);
        sign.append(user_token);

        String postSign = sign.toString();

        addSubscription(AppClient.getApiService().onGetTeachMaterialChannel(user_id, token, timestamp, deviceType, user_token, MD5Utils.md5(postSign)),
                new SubscriberCallBack<List<TeachMaterialChannel>>() {

                    @Override
                    protected void onSuccess(List<TeachMaterialChannel> channels) {
                        if (null != mvpView) {
                            mvpView.onGetTeachMaterialChannelResp(channels);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {

                    }
                });
    }

    /**
     * page_size is fixed at 10 and page_number is sent unchanged; both are signed right after the
     * user id, so page 2 for user "42" starts the string "42102".
     */
    public void getTeachMaterialList(int page_number) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = "YOUR_APP_ID";
        String deviceType = "1";
        int page_size = 10;

        String timestamp = SystemUtils.getTimestamp();

        String user_token = MDApplication.getInstance().getToken();
        StringBuilder sign = new StringBuilder(user_id);
        sign.append(page_size);
        sign.append(page_number);
        sign.append(token);
        sign.append(timestamp);
        sign.append(deviceType);
        sign.append(user_token);

        String postSign = sign.toString();

        // The request goes to onGetProductMaterialList and is typed as CourseOnline items, which
        // the view receives as its teaching-material list.
        addSubscription(AppClient.getApiService().onGetProductMaterialList(user_id, page_size, page_number, token, timestamp, deviceType, user_token, MD5Utils.md5(postSign)),
                new SubscriberCallBack<List<CourseOnline>>() {
                    @Override
                    protected void onSuccess(List<CourseOnline> courseOnlines) {
                        if(mvpView != null) {
                            mvpView.onGetTeachMaterialListResp(courseOnlines);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(mvpView != null) {
                            // Null is sent here rather than an empty list, so the same view
                            // callback serves both success and error.
                            mvpView.onGetTeachMaterialListResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {
                        // Failed responses are reported the same way as errors, with a null list.
                        if(mvpView != null) {
                            mvpView.onGetTeachMaterialListResp(null);
                        }
                    }
                });
    }

}
