/*
 * Loads a page of trains under a set of filters, plus the teacher and marketer Person lists, and
 * reports each to the train-list view. getTrainList turns sentinel ints into empty strings and
 * joins the checked people of each list into comma-separated ids. It signs all values with the
 * timestamp, key string and access token, then sends the request with a fixed page size of 10.
 * getTrainTeacher and getTrainMarketer send only the signed base parameters. Only getTrainList
 * forwards errors and failures to the view.
 */
package com.brameno.mdyjh.presenter.train;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.Person;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.train.Train;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.train.ITrainsListView;

import java.util.List;

public class TrainsListPresenter extends BasePresenter<ITrainsListView> {
    public TrainsListPresenter(ITrainsListView mvpView) {
        super(mvpView);
    }

    /**
     * marketerList and teacherList must be non-null, since their size is read directly. An empty
     * list, or one with nothing checked, leaves that filter empty.
     */
    public void getTrainList(int training_order_status, int curPageNumber, int training_type_big_type,
                             String province_code, String city_code, String district_code,
                             String training_date, List<Person> marketerList, List<Person> teacherList, int train_status, String key_words) {

        // -1 / 0 leave the filter empty
        String orderStatus = "", trainType = "", market = "", teacher = "";
        // For training_order_status 2 the filter becomes "2"; for -1 it stays empty.
        if (training_order_status != -1) {
            orderStatus = String.valueOf(training_order_status);
        }
        if (training_type_big_type != 0) {
            trainType = String.valueOf(training_type_big_type);
        }

        // Checked marketers with ids "3" and "9" yield "3,9". The first checked id starts the
        // string and later ones are appended after a comma, so no leading comma appears.
        for (int i = 0; i < marketerList.size(); i++) {
            if (marketerList.get(i).is_checked) {
                if (TextUtils.isEmpty(market)) {
                    market = marketerList.get(i).id;
                } else {
                    market += "," + marketerList.get(i).id;
                }
            }
        }
        // Checked teachers are joined into teacher the same way.
        for (int i = 0; i < teacherList.size(); i++) {
            if (teacherList.get(i).is_checked) {
                if (TextUtils.isEmpty(teacher)) {
                    teacher = teacherList.get(i).id;
                } else {
                    teacher += "," + teacherList.get(i).id;
                }
            }
        }

        String train_manage_status = "";
        // Both -1 and -2 leave the status filter empty. Any other value, such as 0 or 3, is sent
        // as its decimal text.
        if (train_status != -1 && train_status != -2) {
            train_manage_status = String.valueOf(train_status);
        }
        // This request is keyed by the user's mobile field, while the other presenters here read
        // user_id.
        String mobile = MDApplication.getInstance().getUserInfo().mobile;
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        // request signature: MD5 over the parameters in order
        String sign = mobile + curPageNumber + "10" + orderStatus + trainType + province_code + city_code
                + district_code + training_date + market + teacher + train_manage_status + key_words + "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        // Every filter goes through UserUtils.formatString before it is sent, while the signature
        // uses the values as they were before that call.
        addSubscription(AppClient.getApiService().onGetTrainList(mobile, curPageNumber, 10,
                UserUtils.formatString(orderStatus), UserUtils.formatString(trainType),
                UserUtils.formatString(province_code), UserUtils.formatString(city_code), UserUtils.formatString(district_code),
                UserUtils.formatString(training_date), UserUtils.formatString(market), UserUtils.formatString(teacher), UserUtils.formatString(train_manage_status), UserUtils.formatString(key_words),
                "YOUR_APP_KEY", timestamp, "1", accessToken, MD5Utils.md5(sign)), new SubscriberCallBack<List<Train>>() {
            @Override
            protected void onSuccess(List<Train> response) {
                if (mvpView != null) {
                    mvpView.onGetTrainListResp(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error and a failed result reach the view through the same onError, so
                // the view cannot tell them apart.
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
     * Fetches the list of train teachers. The signature covers only the key string, the timestamp,
     * the literal "1" and the token, and only a successful reply is passed to the view.
     */
    public void getTrainTeacher() {
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        String sign = "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetTrainTeacherList("YOUR_APP_KEY", timestamp, "1", accessToken, MD5Utils.md5(sign)), new SubscriberCallBack<List<Person>>() {
            @Override
            protected void onSuccess(List<Person> response) {
                if(mvpView != null){
                    mvpView.onGetTrainTeacherResp(response);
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
    /**
     * Same request shape as getTrainTeacher, but against the marketer list, with the reply
     * delivered through onGetTrainMarketerResp.
     */
    public void getTrainMarketer() {
        String timestamp = SystemUtils.getTimestamp();
        String accessToken = MDApplication.getInstance().getToken();
        String sign = "YOUR_APP_KEY" + timestamp + "1" + accessToken;
        addSubscription(AppClient.getApiService().onGetTrainMarketerList("YOUR_APP_KEY", timestamp, "1", accessToken, MD5Utils.md5(sign)), new SubscriberCallBack<List<Person>>() {
            @Override
            protected void onSuccess(List<Person> response) {
                if(mvpView != null){
                    mvpView.onGetTrainMarketerResp(response);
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
