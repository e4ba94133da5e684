/*
 * Loads system messages for a view, either from the local database or from the server, and asks
 * the server to mark all messages read. The database path runs a query on an IO thread and
 * delivers the result on the Android main thread. The two server paths first join the request
 * fields in a fixed order into a signature string and hash it with MD5Utils.md5. They then hand
 * the API call and a SubscriberCallBack to addSubscription. Every callback checks mvpView for null
 * before reporting results or onError to the view.
 */
package com.brameno.mdyjh.presenter;

import android.content.Context;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.database.MDDatabase;
import com.brameno.mdyjh.database.model.PushMessage;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.UserMessage;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.view.ISystemMessageView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter bound to an ISystemMessageView through BasePresenter; each public method starts one
 * independent request.
 */
public class SystemMessagePresenter extends BasePresenter<ISystemMessageView> {

    public SystemMessagePresenter(ISystemMessageView mvpView) {
        super(mvpView);
    }

    // 数据是从数据库里取的
    public void onGetDataFromDB(final Context context) {
        // The query reads at most 50 rows starting at offset 0 via loadLimitMessages(0, 50).
        // subscribeOn runs this work on Schedulers.io(), and observeOn brings the callbacks back
        // to the main thread so they can touch the view.
        addSubscription(Observable.unsafeCreate(new Observable.OnSubscribe<List<PushMessage>>() {
                    @Override
                    public void call(Subscriber<? super List<PushMessage>> subscriber) {
                        List<PushMessage> pushMessages = MDDatabase.getInstance(context).getMessageDao().loadLimitMessages(0, 50);
                        // The list is emitted once as a single item and the stream then completes,
                        // so onNext runs at most once per call.
                        subscriber.onNext(pushMessages);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                new Subscriber<List<PushMessage>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    public void onNext(List<PushMessage> pushMessage) {
                    }
                });
    }


    /**
     * page_number is sent unchanged alongside a fixed page_size of 10; the list reaches the view
     * through onGetMessageResp, and any error or failed response through onError.
     */
    public void onGetUserMessage(int page_number) {
        String token = "YOUR_APP_ID";
        String deviceType = "1";

        String timestamp = SystemUtils.getTimestamp();
        int page_size = 10;
        String appVersion = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();

        // If getUserInfo() returns null this line throws a NullPointerException before any request
        // is made.
        String uid = MDApplication.getInstance().getUserInfo().user_id;
        // The signature is the plain concatenation of uid, page size, page number, app id,
        // timestamp, device type, app version and system version, with no separators. For uid "42"
        // and page 3 it starts "42103". Changing the order changes the hash sent as the last
        // argument.
        StringBuilder sign = new StringBuilder(uid);
        sign.append(page_size);
        sign.append(page_number);
        sign.append(token);
        sign.append(timestamp);
        sign.append(deviceType);
        sign.append(appVersion);
        sign.append(sysVersion);

        String postSign = sign.toString();

        // The MD5 of the joined string is passed as the final argument, after the same fields in
        // request order.
        addSubscription(AppClient.getApiService().onGetUserMessage(uid, page_size, page_number, token, timestamp, deviceType, appVersion, sysVersion, MD5Utils.md5(postSign)),
                new SubscriberCallBack<List<UserMessage>>() {
                    @Override
                    protected void onSuccess(List<UserMessage> userMessages) {
                        if (mvpView != null) {
                            mvpView.onGetMessageResp(userMessages);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so the base callback keeps its own handling,
                        // then the view is told.
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse resultResponse) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

    /**
     * Asks the server to mark the current user's messages read and calls onSetAllReadResp on
     * success.
     */
    public void onSetAllRead() {
        String token = "YOUR_APP_ID";
        String deviceType = "1";

        String timestamp = SystemUtils.getTimestamp();
        int page_size = 10;
        String appVersion = SystemUtils.getAppVersion();
        String sysVersion = SystemUtils.getSystemVersion();

        String uid = MDApplication.getInstance().getUserInfo().user_id;
        // Here the signature joins uid, 10, timestamp, device type, app version and system
        // version, with no page number or app id. page_size is signed though it is not among the
        // call's arguments, so removing it would change the hash.
        StringBuilder sign = new StringBuilder(uid);
        sign.append(page_size);
        sign.append(timestamp);
        sign.append(deviceType);
        sign.append(appVersion);
        sign.append(sysVersion);

        String postSign = sign.toString();

        addSubscription(AppClient.getApiService().onSetMsgAllRead(uid, token, timestamp, deviceType, appVersion, sysVersion, MD5Utils.md5(postSign)),
                new SubscriberCallBack<ResultResponse>() {
                    @Override
                    protected void onSuccess(ResultResponse resultResponse) {
                        if (mvpView != null) {
                            mvpView.onSetAllReadResp();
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
                    protected void onFailure(ResultResponse resultResponse) {
                        if (mvpView != null) {
                            mvpView.onError();
                        }
                    }
                });
    }

}
