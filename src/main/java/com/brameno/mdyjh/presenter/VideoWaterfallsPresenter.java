/*
 * Loads one page of the short-video waterfall. onGetVideoList signs the request by plain
 * concatenation, subscribes to the API call, and hands the list to the view. A thrown error and a
 * failed response both reach the view as onError.
 */
package com.brameno.mdyjh.presenter;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.VideoWaterfalls;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.IVideoWaterfallsView;

import java.util.List;

/**
 * 短视频瀑布流
 */
public class VideoWaterfallsPresenter extends BasePresenter<IVideoWaterfallsView> {
    private static final String APP_ID = "YOUR_APP_ID";

    public VideoWaterfallsPresenter(IVideoWaterfallsView mvpView) {
        super(mvpView);
    }

    public void onGetVideoList(int pageNumber) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String reg_app_version = SystemUtils.getAppVersion();
        String reg_sys_version = SystemUtils.getSystemVersion();
        // The page size is fixed at ten per request; pageNumber is passed through exactly as the
        // caller gives it.
        int pageSize = 10;
        // The sign is MD5 of the values joined with no separator, in the same order the API call
        // receives them. For user_id "7", page 3 and size 10, the string begins "7310". Reordering
        // or dropping any part changes the hash.
        String sign = MD5Utils.md5(user_id + pageNumber + pageSize + APP_ID + timestamp + "1" + token + reg_app_version + reg_sys_version);
        addSubscription(AppClient.getApiService().onGetVideoList(user_id, pageNumber, pageSize, APP_ID, timestamp, "1", token, reg_app_version, reg_sys_version, sign),
                new SubscriberCallBack<List<VideoWaterfalls>>() {
                    @Override
                    protected void onSuccess(List<VideoWaterfalls> data) {
                        if (mvpView != null) {
                            mvpView.onGetVideoListReps(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base class handling runs before the view is told of the error.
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
}
