/*
 * Loads meetings for the current user, optionally filtered by audit status, and the detail of a
 * single meeting, for the ZTYJ view. onGetMeetingList turns -1 into an empty status and sends the
 * user's user_id as zyjy_id. It signs status and id with the key string, timestamp, the literal
 * "1" and the access token by MD5. Both methods register their calls through addSubscription. The
 * list call reports thrown errors and failed results to the view's onError, while the detail call
 * passes on only a successful reply.
 */
package com.brameno.mdyjh.presenter.xjdh;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.MeetingDetail;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.xjdh.XJNHMeeting;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.xjdh.IZTYJView;

import java.util.List;

public class ZTYJPresenter extends BasePresenter<IZTYJView> {
    public ZTYJPresenter(IZTYJView mvpView) {
        super(mvpView);
    }
    public void onGetMeetingList(int audit_status){
        String status = "";
        // audit_status -1 means no status filter and leaves status empty; values such as 0 or 2
        // are sent as "0" or "2".
        if (audit_status != -1){
            status = String.valueOf(audit_status);
        }
        String zyjy_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        // For status "2" and user "u1", the signed text starts "2u1". With an empty status it
        // starts directly with the user id.
        String sign = status + zyjy_id + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetMeetingList(UserUtils.formatString(status), UserUtils.formatString(zyjy_id), "YOUR_APP_KEY", timestamp, "1", UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<List<XJNHMeeting>>() {
                    @Override
                    protected void onSuccess(List<XJNHMeeting> response) {
                        if (mvpView != null) {
                            mvpView.onGetMeetingListResp(response);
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
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

    /**
     * Fetches the MeetingDetail for one meeting id. The signature covers the id, key string,
     * timestamp, "1" and token, and no user id is sent.
     */
    public void onGetMeetingDetail(String id){
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        String sign = id + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetMeetingDetail(id, "YOUR_APP_KEY", timestamp, "1", UserUtils.formatString(accessToken), MD5Utils.md5(sign)),
                new SubscriberCallBack<MeetingDetail>() {
                    @Override
                    protected void onSuccess(MeetingDetail response) {
                        if (mvpView != null) {
                            mvpView.onGetMeetingDetailResp(response);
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
