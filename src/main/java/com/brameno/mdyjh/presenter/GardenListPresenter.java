/*
 * Serves a garden picker with two searches by name and a check of whether a chosen garden may be
 * added. The two searches differ only in the endpoint they call and deliver to the same view
 * callback, so the view sees one kind of list whichever endpoint answered. The check carries the
 * caller's url and garden id through to the view unchanged, alongside the server's verdict.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.AddGardenCheck;
import com.brameno.mdyjh.model.GardenListInfo;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenListView;

import java.util.List;

/*园所列表 检查添加园所*/
public class GardenListPresenter extends BasePresenter<IGardenListView> {

    public GardenListPresenter(IGardenListView mvpView) {
        super(mvpView);
    }

    /*
     * 获取园所列表，匹配名称
     */
    public void onGetGardenNormalList(String search_name) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        // The raw search_name is hashed, so a null value enters the sign as the text "null", while
        // the request sends the value after UserUtils.formatStringNull; the token is sent but not
        // signed.
        String sign = user_id + search_name + "YOUR_APP_ID" + timestamp + "1";

        addSubscription(AppClient.getApiService().onGetGardenListNormal(user_id,
                UserUtils.formatStringNull(search_name), "YOUR_APP_ID", timestamp, "1",
                UserUtils.formatStringNull(token), MD5Utils.md5(sign)), new SubscriberCallBack<List<GardenListInfo>>() {
            @Override
            protected void onSuccess(List<GardenListInfo> response) {
                if(mvpView != null) {
                    mvpView.onGetGardenListResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Same request shape and signing as the normal search, but sent through onGetGardenListTrain.
     */
    public void onGetGardenTrainList(String search_name) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String timestamp = SystemUtils.getTimestamp();
        String token = MDApplication.getInstance().getToken();
        String sign = user_id + search_name + "YOUR_APP_ID" + timestamp + "1";

        addSubscription(AppClient.getApiService().onGetGardenListTrain(user_id,
                UserUtils.formatStringNull(search_name), "YOUR_APP_ID", timestamp, "1",
                UserUtils.formatStringNull(token), MD5Utils.md5(sign)), new SubscriberCallBack<List<GardenListInfo>>() {
            @Override
            protected void onSuccess(List<GardenListInfo> response) {
                if(mvpView != null) {
                    mvpView.onGetGardenListResp(response);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /*
     * 检查是否可添加园所
     */
    public void onCheckAddGarden(final String url, final String kindergarten_id) {
        // url and kindergarten_id are final so the callback can hand them back to the view with
        // the result, letting it act on the garden it asked about.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // Unlike the searches, this sign includes the token and leaves out the garden id, even
        // though the id is sent.
        String sign = user_id + token + "YOUR_APP_ID" + timestamp + "1";

        addSubscription(AppClient.getApiService().onCheckAddGarden(user_id, kindergarten_id, token,
                "YOUR_APP_ID", timestamp, "1",MD5Utils.md5(sign)), new SubscriberCallBack<AddGardenCheck>() {
            @Override
            protected void onSuccess(AddGardenCheck response) {
                if(mvpView != null) {
                    mvpView.onCheckAddGardenResp(url, kindergarten_id, response);
                }
            }

            // Neither a failed result nor a thrown error triggers a view callback, so the view
            // gets no reply for this garden.
            @Override
            protected void onFailure(ResultResponse response) {
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
